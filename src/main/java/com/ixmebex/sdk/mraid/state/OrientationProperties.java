/*
 * Holds whether the orientation may change and a forced orientation code; the no-argument
 * constructor allows change and sets the code to 2.
 */
package com.ixmebex.sdk.mraid.state;

public final class OrientationProperties {
    public boolean allowOrientationChange;
    public int forceOrientation;

    public OrientationProperties() {
        this(true, 2);
    }

    public OrientationProperties(boolean allowOrientationChange, int forceOrientation) {
        this.allowOrientationChange = allowOrientationChange;
        this.forceOrientation = forceOrientation;
    }
}
