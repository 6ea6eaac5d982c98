/*
 * Writes text as UTF-8, or raw bytes, to a file. It replaces any previous contents and closes the
 * stream even when the write fails.
 */
package com.ixmebex.sdk.util.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static void writeText(String text, File file) throws IOException {
        writeBytes(text.getBytes("UTF-8"), file);
    }

    public static void writeBytes(byte[] bytes, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
