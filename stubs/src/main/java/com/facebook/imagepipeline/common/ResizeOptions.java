// Stand-in for Fresco's resize options: the size an image is wanted at.
package com.facebook.imagepipeline.common;

public class ResizeOptions {
    public final int width;
    public final int height;

    /**
     * Fresco rejects a zero or negative width or height, but this stub keeps any values.
     */
    public ResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
