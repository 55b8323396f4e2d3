/*
 * Represents an axis-aligned integer rectangle tagged with an id, and tests two of them for
 * collision. A box is built from a center point and a size, and can be copied field by field. It
 * counts as colliding with another box only when their overlap covers at least a given fraction of
 * the other box's area.
 */
package com.bytedance.xelement.map.data;

import android.graphics.Point;
import android.graphics.Rect;

public class Boundary {
    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;

    private String id;

    public void initWithCenterAndSize(Point center, int width, int height, String id) {
        // The halves use integer division, so an odd size loses one: width 5 at x 10 gives left 8
        // and right 12, a width of 4.
        mLeft = center.x - width / 2;
        mTop = center.y - height / 2;
        mRight = center.x + width / 2;
        mBottom = center.y + height / 2;
        this.id = id;
    }

    public Boundary copy() {
        Boundary boundary = new Boundary();
        boundary.mBottom = mBottom;
        boundary.mRight = mRight;
        boundary.mTop = mTop;
        boundary.mLeft = mLeft;
        boundary.id = id;
        return boundary;
    }

    public boolean isIntersect(Boundary boundary, float collisionThreshold) {
        if (!(mRight < boundary.mLeft || mLeft > boundary.mRight || mTop > boundary.mBottom || mBottom < boundary.mTop)) {
            int overlapArea = calculateOverlapArea(boundary);
            // area of the other boundary
            int smallArea = (boundary.mBottom - boundary.mTop) * (boundary.mRight - boundary.mLeft);
            // The threshold scales the other box's area. For a 10 by 10 other box and a threshold
            // of 0.5, the overlap must be at least 50, so an overlap of 40 returns false.
            if (overlapArea < smallArea * collisionThreshold) {
                return false;
            }
            return true;
        }
        return false;
    }

    private int calculateOverlapArea(Boundary boundary) {
        Rect rect1 = new Rect(mLeft, mTop, mRight, mBottom);
        rect1.intersect(new Rect(boundary.mLeft, boundary.mTop, boundary.mRight, boundary.mBottom));
        return rect1.width() * rect1.height();
    }

    @Override
    public String toString() {
        return mLeft + "  " + mRight + "  " + mBottom + "  " + mTop + " " + id;
    }
}
