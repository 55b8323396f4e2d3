/*
 * Integer helper that returns the largest value of a varargs list.
 */
package com.bytedance.ugc.glue;

public class UGCMath {

    public static int max(int... value) {
        // Integer.MIN_VALUE is returned for a null or empty array, e.g. max() gives MIN_VALUE and
        // max(3, 9, -1) gives 9.
        int max = Integer.MIN_VALUE;

        if (value == null) {
            return max;
        }

        for (int i : value) {
            if (max < i) {
                max = i;
            }
        }
        return max;
    }
}
