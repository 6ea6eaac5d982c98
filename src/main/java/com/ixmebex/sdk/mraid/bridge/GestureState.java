/*
 * Holds X and Y offsets together with the AdController they belong to.
 */
package com.ixmebex.sdk.mraid.bridge;

final class GestureState {

    public int offsetX;

    public int offsetY;

    final AdController controller;

    GestureState(AdController controller) {
        this.controller = controller;
    }
}
