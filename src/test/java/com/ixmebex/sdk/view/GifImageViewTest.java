/*
 * Decodes a two-frame GIF from the test resources, checking its size, each frame's delay, offset
 * and pixel colour. It then checks that GifImageView shows the frames one after the other.
 */
package com.ixmebex.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixmebex.sdk.gif.GifDecoder;
import com.ixmebex.sdk.gif.GifFrame;
import com.ixmebex.sdk.util.AdUtils;
import com.misatia.prettydaily.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifImageViewTest {
    /** An 8x6 red frame for 0.2 s, then a 4x3 blue one at (4, 3) for 0.5 s. */
    private static byte[] gif() throws Exception {
        return AdUtils.readBytes(GifImageViewTest.class.getResourceAsStream("/two-frames.gif"));
    }

    @Test
    public void decodesFramesWithTheirPlacesAndDelays() throws Exception {
        GifDecoder decoder = GifDecoder.decode(gif());
        assertEquals(8, decoder.getWidth());
        assertEquals(6, decoder.getHeight());
        GifFrame first = decoder.getCurrentFrame();
        assertEquals(200, first.getDelay());
        // The bottom-right pixel of the 8x6 frame is opaque red, ARGB 0xFFFF0000.
        assertEquals(0xFFFF0000, first.getBitmap().getPixel(7, 5));
        decoder.advanceFrame();
        GifFrame second = decoder.getCurrentFrame();
        assertEquals(500, second.getDelay());
        // The second frame keeps its own 4x3 size and its (4, 3) offset, so its own pixel (0, 0)
        // is blue.
        assertEquals(4, second.getX());
        assertEquals(3, second.getY());
        assertEquals(4, second.getBitmap().getWidth());
        assertEquals(0xFF0000FF, second.getBitmap().getPixel(0, 0));
        decoder.advanceFrame();
        // Advancing past the last frame wraps around to the first.
        assertEquals(first, decoder.getCurrentFrame());
        // Input with a GIF header but no valid data decodes to null.
        assertNull(GifDecoder.decode("GIF89a but not really".getBytes()));
    }

    @Test
    public void viewPlaysTheFramesInTurn() throws Exception {
        GifImageView view = new GifImageView(RuntimeEnvironment.getApplication());
        view.setGif(new ByteArrayInputStream(gif()));
        // First red at (0, 0), then blue at (7, 5). The second frame covers only (4..7, 3..5),
        // drawn over the first, so (0, 0) stays red.
        TestSupport.await(() -> view.getImageBitmap().getPixel(0, 0) == 0xFFFF0000);
        TestSupport.await(() -> view.getImageBitmap().getPixel(7, 5) == 0xFF0000FF);
        assertEquals(0xFFFF0000, view.getImageBitmap().getPixel(0, 0));
        view.stop();
    }
}
