/*
 * Reports, ignoring case, whether a format is jpg, png or gif; a null format throws
 * NullPointerException.
 */
package com.ixmebex.sdk;

public class ImageFormats {
    /**
     * 是否图片格式为图片格式jpg,png,gif
     */
    public static boolean isImageFormat(String format) {
        return format.equalsIgnoreCase("jpg")
                || format.equalsIgnoreCase("png")
                || format.equalsIgnoreCase("gif");
    }
}
