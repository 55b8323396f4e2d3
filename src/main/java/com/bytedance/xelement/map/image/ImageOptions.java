/*
 * Plain holder of one image request, filled through setters with no checks. Unset fields stay null
 * or 0, so an untouched width and height keep the decoded size.
 */
package com.bytedance.xelement.map.image;

/**
 * One image to load: its url, the size in px to scale it to (0 keeps the decoded size) and its
 * layer index when merged with others.
 */
public class ImageOptions {
  private String mUrl;
  private int mWidth;
  private int mHeight;
  private int mIndex;

  public String getUrl() {
    return mUrl;
  }

  public void setUrl(String url) {
    mUrl = url;
  }

  public int getWidth() {
    return mWidth;
  }

  public void setWidth(int width) {
    mWidth = width;
  }

  public int getHeight() {
    return mHeight;
  }

  public void setHeight(int height) {
    mHeight = height;
  }

  public int getIndex() {
    return mIndex;
  }

  public void setIndex(int index) {
    mIndex = index;
  }
}
