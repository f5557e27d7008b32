// Stand-in for Fresco's image pipeline: this stand-in loads no images, so it keeps no cache to clear.
package com.facebook.imagepipeline.core;

public class ImagePipeline {
    public void clearCaches() {
    }
}
