/*
 * Pairs a bitmap with its load index so that a list of results can be sorted back into load order.
 */
package com.bytedance.xelement.map.image;

import android.graphics.Bitmap;

/*
 * 描述：bitmap 和它的优先级包装类
 */
public class BitmapWrapper implements Comparable<BitmapWrapper> {
    private Bitmap mBitmap;
    // 加载图片的顺序，合并图片时按 index 从小到大叠加，index 小的在底层
    // 会有一次合并若干 Bitmap 获得一张 Bitmap 的情况
    private int mIndex;

    public BitmapWrapper(Bitmap bitmap, int index) {
        mBitmap = bitmap;
        mIndex = index;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    @Override
    public int compareTo(BitmapWrapper bitmapWrapper) {
        // Orders by index, ascending, so Collections.sort puts index 1 before index 3.
        return this.mIndex - bitmapWrapper.mIndex;
    }
}
