/*
 * Reads the GIF header and global colour table, then walks the blocks. A graphic control extension
 * sets the delay and transparent index for the next image, other extensions are skipped, and each
 * image descriptor becomes a frame whose LZW data is unpacked into a bitmap. decode turns any
 * runtime error from truncated or foreign bytes into null. getCurrentFrame and advanceFrame then
 * step through the frames in a loop, and release recycles their bitmaps.
 */
package com.ixmebex.sdk.gif;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a GIF (87a or 89a) into its frames: each frame's colour table, transparency, delay,
 * place on the canvas and interlacing are honoured, its LZW data is unpacked. Frames are then
 * played in turn, the last followed by the first.
 */
public class GifDecoder {
    private final List<GifFrame> frames = new ArrayList<GifFrame>();
    private int width;
    private int height;
    /**
     * The index getCurrentFrame returns; advanceFrame wraps it, so with three frames it goes 0, 1,
     * 2, 0.
     */
    private int current = 0;

    private byte[] data;
    private int pos;

    /** The GIF's frames, or null when the bytes are not a GIF. */
    public static GifDecoder decode(byte[] bytes) {
        GifDecoder decoder = new GifDecoder();
        try {
            // Fewer than six bytes, or data that ends mid-block, raise index errors that are also
            // caught here.
            decoder.read(bytes);
        } catch (RuntimeException e) {
            return null;
        }
        // Bytes with no image block count as not a GIF.
        return decoder.frames.isEmpty() ? null : decoder;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public GifFrame getCurrentFrame() {
        return frames.isEmpty() ? null : frames.get(current);
    }

    public void advanceFrame() {
        if (!frames.isEmpty()) current = (current + 1) % frames.size();
    }

    /**
     * Afterwards the list is empty and getCurrentFrame returns null; the recycled bitmaps must not
     * be used again.
     */
    public void release() {
        for (GifFrame frame : frames) {
            frame.getBitmap().recycle();
        }
        frames.clear();
    }

    private int u8() {
        return data[pos++] & 0xff;
    }

    private int u16() {
        // Little-endian: bytes 0x40 then 0x01 give 320.
        return u8() | (u8() << 8);
    }

    private int[] colorTable(int size) {
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            // Each entry is a red, a green and a blue byte, made fully opaque.
            table[i] = 0xff000000 | (u8() << 16) | (u8() << 8) | u8();
        }
        return table;
    }

    /** The data sub-blocks that follow, joined. */
    private byte[] subBlocks() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Each sub-block is a length byte followed by that many bytes; a zero length ends the run
        // and leaves pos just after it.
        for (int size; (size = u8()) != 0; pos += size) {
            out.write(data, pos, size);
        }
        return out.toByteArray();
    }

    private void read(byte[] bytes) {
        data = bytes;
        pos = 0;
        String signature = new String(bytes, 0, 6);
        if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) throw new IllegalArgumentException("not a GIF");
        pos = 6;
        width = u16();
        height = u16();
        int packed = u8();
        // Skips the background colour index and the pixel aspect ratio.
        pos += 2;
        // The low three bits give the table size as 2 << n: 7 gives 256 entries, 0 gives 2.
        int[] globalTable = (packed & 0x80) != 0 ? colorTable(2 << (packed & 7)) : null;
        int delay = 0;
        int transparent = -1;
        while (pos < data.length) {
            int block = u8();
            if (block == 0x3B) break;
            if (block == 0x21) {
                int label = u8();
                if (label == 0xF9) {
                    // Skips the block size byte; the rest is read as four fixed bytes plus the
                    // terminator skipped below.
                    pos++;
                    int flags = u8();
                    // The delay is stored in hundredths of a second, so 5 becomes 50 ms.
                    delay = u16() * 10;
                    int index = u8();
                    transparent = (flags & 1) != 0 ? index : -1;
                    pos++;
                } else {
                    subBlocks();
                }
            } else if (block == 0x2C) {
                frames.add(readImage(globalTable, delay, transparent));
                // Delay and transparency apply only to the image right after them, so they are
                // reset here.
                delay = 0;
                transparent = -1;
            } else {
                throw new IllegalArgumentException("bad block " + block);
            }
        }
    }

    private GifFrame readImage(int[] globalTable, int delay, int transparent) {
        int x = u16(), y = u16(), w = u16(), h = u16();
        int packed = u8();
        // A local table replaces the global one for this image only.
        int[] table = (packed & 0x80) != 0 ? colorTable(2 << (packed & 7)) : globalTable;
        boolean interlaced = (packed & 0x40) != 0;
        int minCodeSize = u8();
        int[] indices = lzw(subBlocks(), minCodeSize, w * h);
        int[] pixels = new int[w * h];
        int row = 0, pass = 0, step = interlaced ? 8 : 1;
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int index = indices[i * w + j];
                // The transparent index, and any index beyond the table, become pixel value 0,
                // which is fully transparent.
                pixels[row * w + j] = index == transparent || index >= table.length ? 0 : table[index];
            }
            row += step;
            // Interlaced rows come in four passes: every 8th row from 0, every 8th from 4, every
            // 4th from 2, then every 2nd from 1. For h = 5 the rows go 0, 4, 2, 1, 3.
            while (interlaced && row >= h && pass < 3) {
                pass++;
                row = new int[]{0, 4, 2, 1}[pass];
                step = new int[]{8, 8, 4, 2}[pass];
            }
        }
        // The bitmap has the frame's own size; x and y give its place on the canvas.
        return new GifFrame(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888), delay, x, y);
    }

    /** GIF's LZW: variable code sizes from minCodeSize + 1 up to 12 bits, with clear and end codes. */
    private static int[] lzw(byte[] block, int minCodeSize, int count) {
        // With minCodeSize 8, code 256 clears the table, 257 ends the data, new entries start at
        // 258, and codes start 9 bits wide.
        int clear = 1 << minCodeSize, end = clear + 1;
        int codeSize = minCodeSize + 1, next = clear + 2;
        int[] prefix = new int[4096];
        int[] suffix = new int[4096];
        int[] stack = new int[4097];
        for (int i = 0; i < clear; i++) {
            suffix[i] = i;
        }
        int[] out = new int[count];
        int n = 0, old = -1, first = 0, bits = 0, datum = 0, i = 0;
        while (n < count) {
            while (bits < codeSize && i < block.length) {
                // Codes are packed low bit first, so each new byte goes above the bits already
                // held.
                datum |= (block[i++] & 0xff) << bits;
                bits += 8;
            }
            // If the data runs out, the rest of the output stays 0.
            if (bits < codeSize) break;
            int code = datum & ((1 << codeSize) - 1);
            datum >>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = minCodeSize + 1;
                next = clear + 2;
                old = -1;
                continue;
            }
            if (code == end) break;
            if (old == -1) {
                out[n++] = suffix[code];
                old = first = code;
                continue;
            }
            int read = code, top = 0;
            // A code not yet in the table stands for the previous string followed by that string's
            // first character.
            if (code >= next) {
                stack[top++] = first;
                code = old;
            }
            // The chain is walked from the last character back to the first, so the stack is
            // popped to output them in order.
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code];
            stack[top++] = first;
            if (next < 4096) {
                prefix[next] = old;
                suffix[next] = first;
                next++;
                // The width grows when the next code no longer fits, up to 12 bits; at 4096
                // entries the table stops growing until a clear code.
                if (next >= (1 << codeSize) && codeSize < 12) codeSize++;
            }
            old = read;
            while (top > 0 && n < count) {
                out[n++] = stack[--top];
            }
        }
        return out;
    }
}
