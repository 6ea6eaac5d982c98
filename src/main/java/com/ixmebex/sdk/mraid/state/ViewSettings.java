/*
 * Mutable view size and flags, defaulting to 0x0, unlocked and animated.
 */
package com.ixmebex.sdk.mraid.state;

public class ViewSettings {
    public int width = 0;
    public int height = 0;
    public boolean locked = false;
    public boolean animated = true;
}
