// Stand-in for Fresco's reference to a decoded value.
package com.facebook.common.references;

public class CloseableReference<T> {
    private T mValue;

    private CloseableReference(T value) {
        mValue = value;
    }

    public static <T> CloseableReference<T> of(T value) {
        return value == null ? null : new CloseableReference<>(value);
    }

    /**
     * Nothing here releases the value, since this stub has no close() as Fresco has, so get()
     * always returns what of() was given.
     */
    public synchronized T get() {
        return mValue;
    }
}
