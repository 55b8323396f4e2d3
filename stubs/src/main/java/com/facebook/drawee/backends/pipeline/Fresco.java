// Stand-in for Fresco's entry point: one shared image pipeline.
package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.core.ImagePipeline;

public class Fresco {
    private static final ImagePipeline sImagePipeline = new ImagePipeline();

    /**
     * Fresco requires Fresco.initialize before this call, but this stub always returns the one
     * shared pipeline.
     */
    public static ImagePipeline getImagePipeline() {
        return sImagePipeline;
    }
}
