/*
 * Receives the result of an image load: one bitmap, a list of bitmaps, or a BDMapException on
 * failure.
 */
package com.bytedance.xelement.map.image;

import android.graphics.Bitmap;

import com.bytedance.xelement.map.exception.BDMapException;

import java.util.List;

public interface ImageCallback {
    public void onSuccess(Bitmap bitmap);
    public void onSuccess(List<Bitmap> list);
    public void onFail(BDMapException e);
}
