// Stand-in for the template engine's background-image loader over the image library (com.zenlafen.tasm.ui.image):
// LynxEnv keeps it; the stand-in draws no images, so it holds nothing.
package com.zenlafen.tasm.ui.image;

public class FrescoBackgroundImageLoader {
  public FrescoBackgroundImageLoader() {}
}
