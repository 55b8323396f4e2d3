// Stand-in for Fresco's decoded image, holding its bitmap.
package com.facebook.imagepipeline.image;

import android.graphics.Bitmap;

public class CloseableImage {
    private final Bitmap mBitmap;

    public CloseableImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /**
     * In Fresco the underlying bitmap belongs to the CloseableBitmap subtype, while in this stub
     * every image holds one.
     */
    public Bitmap getUnderlyingBitmap() {
        return mBitmap;
    }
}
