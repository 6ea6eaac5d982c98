package com.ixmebex.sdk.gif;

import android.graphics.Bitmap;

/**
 * One image of a GIF: its pixels, where it sits on the GIF's canvas, and how long it shows (ms).
 */
public class GifFrame {
    private final Bitmap bitmap;
    private final int delay;
    private final int x;
    private final int y;

    GifFrame(Bitmap bitmap, int delay, int x, int y) {
        this.bitmap = bitmap;
        this.delay = delay;
        this.x = x;
        this.y = y;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getDelay() {
        return delay;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
