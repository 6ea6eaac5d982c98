/*
 * Size and offsets for a resize, held as four public ints.
 */
package com.ixmebex.sdk.mraid.state;

public class ResizeProperties {
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
}
