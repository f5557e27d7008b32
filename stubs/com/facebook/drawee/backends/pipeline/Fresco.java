// Stand-in for Fresco's entry point (Fresco 0.9.0 can't start under Robolectric on SDK 35): it only holds the pipeline.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;

public class Fresco {
    private static ImagePipeline imagePipeline;

    public static void initialize(Context context) {
        imagePipeline = new ImagePipeline();
    }

    public static ImagePipeline getImagePipeline() {
        return imagePipeline;
    }
}
