/*
 * ImageView that plays an animated GIF. setGif decodes the data into a GifDecoder, sizes an
 * ARGB_4444 backing bitmap, derives a frame rate and starts a Timer. Each tick of the timer's
 * GifFrameTask posts a message that handleMessage turns into one frame drawn into the bitmap. stop
 * cancels the timer and releases the decoder, and every setGif and setBmp calls it first.
 * Detaching from the window stops playback and recycles the bitmap. speed is in frames per second,
 * starts at 12 and only drops to match slower frame delays unless setGifSpeed has locked it.
 */
package com.ixmebex.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.ixmebex.sdk.gif.GifDecoder;
import com.ixmebex.sdk.gif.GifFrame;
import com.ixmebex.sdk.util.AdUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

public class GifImageView extends ImageView implements Handler.Callback  {

    /**
     * Null before any GIF is loaded and after stop; handleMessage returns early while it is null.
     */
    private GifDecoder gifDecoder;

    /**
     * Owned by this view; it is recycled whenever it is replaced.
     */
    private Bitmap bitmap;

    private Timer timer;

    /**
     * Package-private so GifFrameTask can post to it. It is created in the constructor and bound
     * to the constructing thread's looper.
     */
    Handler handler;

    // 默认速度
    private float speed = 12;

    // 是否锁定速度
    private boolean speedLocked = false;

    /**
     * Every message is treated the same regardless of its what value. The current frame is read
     * before the decoder advances, so a frame skipped for a missing or recycled bitmap still moves
     * playback on.
     */
    @Override
    public boolean handleMessage(Message arg0) {

        if (gifDecoder == null) {
            return false;
        }

        GifFrame frame = null;

        try {

            frame = gifDecoder.getCurrentFrame();
            gifDecoder.advanceFrame();
            if (frame == null || frame.getBitmap() == null || frame.getBitmap().isRecycled()) {
                return false;
            }

            if (bitmap == null) {
                ensureBitmap();
            }
            if (bitmap != null) {

                drawFrame(frame);
                setImageBitmap(bitmap);

            }

            // 如果当前速度没有锁定
            // 并且本帧的速度小于当前速度
            // 速度等于 FPS
            if (!speedLocked) {

                // Delays up to 100 ms are clamped to 100, capping the derived rate at 10 fps. For
                // example, a 250 ms delay gives 4 fps, which is below 12, so speed becomes 4 and
                // the timer restarts at 250 ms per tick.
                int delay = frame.getDelay();
                if (delay <= 100) {
                    delay = 100;
                }

                float currentSpeed = 1000 * 1.0F / delay;
                if (currentSpeed < speed) {
                    speed = currentSpeed;

                    // A cancelled Timer cannot be rescheduled, so startTimer builds a new one.
                    timer.cancel();
                    startTimer();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onDetachedFromWindow() {

        // Stopping first keeps later ticks from drawing into the bitmap recycled just below.
        super.onDetachedFromWindow();
        stop();

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        this.setImageBitmap(null);
    }

    /**
     * Shows a static bitmap and takes ownership of it, recycling the previous one. A null argument
     * still stops any animation but leaves the current bitmap in place.
     */
    public void setBmp(Bitmap img) {

        stop();
        if (img == null) {
            return;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = img;

        AdUtils.applyBitmap(this, bitmap);
    }

    /**
     * 停止执行gif图片
     */
    public void stop() {
        // Resets speed to 12 but leaves speedLocked unchanged.
        if (timer != null) {
            handler.removeMessages(1);
            timer.cancel();
            speed = 12;
        }
        if (gifDecoder != null) {
            gifDecoder.release();
            gifDecoder = null;
        }
    }

    /**
     * 打开Gif图片
     *
     * @param id 资源id
     */
    public void setGif(int id) {
        // The first ensureBitmap sizes from the view's hit rect because the decoder is null after
        // stop. The second ensureBitmap resizes to the GIF's own dimensions once decoding has run.
        try {
            stop();
            ensureBitmap();
            readStream(this.getResources().openRawResource(id));
            adjustSpeed();
            ensureBitmap();
            startTimer();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adopts the caller's decoder; the next stop releases it.
     */
    public void setGif(GifDecoder decoder) {
        stop();
        ensureBitmap();
        gifDecoder = decoder;
        adjustSpeed();
        ensureBitmap();
        startTimer();
    }

    /**
     * 打开Gif图片
     *
     * @param is 输入流
     */
    public void setGif(InputStream is) {

        try {
            stop();
            ensureBitmap();
            readStream(is);
            adjustSpeed();
            ensureBitmap();
            startTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a frame rate, not a delay. It only takes effect when startTimer next runs, and a later
     * stop resets the rate to 12 while the lock stays set.
     */
    public void setGifSpeed(int speed) {
        this.speed = speed;
        this.speedLocked = true;
    }

    /**
     * Scales the GIF to fit the bitmap with its aspect ratio kept, centred on the unused axis. For
     * example, a 200x100 bitmap and a 100x100 GIF give a scale of 100x100 with offsetX 50, and a
     * frame at x=10 then moves offsetX to 60. Nothing is cleared, so each frame is drawn over the
     * previous content.
     */
    private void drawFrame(GifFrame frame) {

        if (bitmap == null || gifDecoder == null
                || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0
                || gifDecoder.getWidth() <= 0 || gifDecoder.getHeight() <= 0) {
            return;
        }

        Canvas c = new Canvas();
        if (!bitmap.isMutable()) {
            Bitmap bmp = bitmap;
            // Drawing needs a mutable bitmap, so an immutable one is swapped for a mutable copy
            // and the original is recycled.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);
            bmp.recycle();
        }

        c.setBitmap(bitmap);
        float scaleX, scaleY;
        if (bitmap.getWidth() * 1.0f / bitmap.getHeight() > gifDecoder.getWidth() * 1.0f / gifDecoder.getHeight()) {
            scaleY = bitmap.getHeight();
            scaleX = Math.round(scaleY * (gifDecoder.getWidth() * 1.0f / gifDecoder.getHeight()));
        } else {
            scaleX = bitmap.getWidth();
            scaleY = Math.round(scaleX / (gifDecoder.getWidth() * 1.0f / gifDecoder.getHeight()));
        }
        int offsetX = (bitmap.getWidth() - (int) scaleX) / 2;
        int offsetY = (bitmap.getHeight() - (int) scaleY) / 2;
        offsetX += frame.getX() * (int) scaleX / gifDecoder.getWidth();
        offsetY += frame.getY() * (int) scaleY / gifDecoder.getHeight();

        Rect src = new Rect(0, 0, frame.getBitmap().getWidth(), frame.getBitmap().getHeight());
        Rect dest = new Rect(offsetX, offsetY, offsetX + (int) scaleX * frame.getBitmap().getWidth() / gifDecoder.getWidth(), offsetY + (int) scaleY * frame.getBitmap().getHeight() / gifDecoder.getHeight());
        c.drawBitmap(frame.getBitmap(), src, dest, null);
        c.save();
    }

    /**
     * Buffers the whole stream in memory and decodes it in one go. The stream is closed either
     * way, and on an IOException gifDecoder keeps its prior value.
     */
    private void readStream(InputStream is) {

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {

            for (int i; (i = is.read()) != -1; ) {
                buffer.write(i);
            }

            gifDecoder = GifDecoder.decode(buffer.toByteArray());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            AdUtils.closeQuietly(buffer);
            AdUtils.closeQuietly(is);
        }
    }

    private void initHandler() {
        handler = new Handler(this);
    }

    /**
     * Period in milliseconds is 1000 / speed, so 4 fps gives 250 ms. A speed of 0 falls back to
     * 100 ms, and the first tick fires immediately.
     */
    private void startTimer() {
        int delay = 100;
        if (speed != 0) {
            delay = (int) (1000 / speed);
        }
        timer = new Timer();
        GifFrameTask task = new GifFrameTask(this);
        timer.schedule(task, 0, delay);
    }

    /**
     * Applies the same 100 ms clamp as handleMessage, but only to the first frame and regardless
     * of speedLocked.
     */
    private void adjustSpeed() {

        if (gifDecoder != null && gifDecoder.getCurrentFrame() != null) {

            int delay = gifDecoder.getCurrentFrame().getDelay();
            if (delay <= 100) {
                delay = 100;
            }

            float currentSpeed = 1000 * 1.0F / delay;
            if (currentSpeed < speed) {
                speed = currentSpeed;
            }

        }
    }

    /**
     * Takes its size from the GIF once a decoder exists, otherwise from the view's current hit
     * rect. A zero size keeps the existing bitmap, while a positive size recycles it and allocates
     * a new one.
     */
    private void ensureBitmap() {
        try {
            int width = 0, height = 0;
            Rect rect = new Rect();
            this.getHitRect(rect);
            width = rect.width();
            height = rect.height();
            if (gifDecoder != null) {
                width = gifDecoder.getWidth();
                height = gifDecoder.getHeight();
            }
            if (width > 0 && height > 0) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                AdUtils.applyBitmap(this,bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GifImageView(Context context) {
        super(context);
        initHandler();
    }

    /**
     * Returns the live backing bitmap, which a later setGif, setBmp, drawFrame or detach may
     * replace or recycle.
     */
    public Bitmap getImageBitmap() {
        return bitmap;
    }
}
