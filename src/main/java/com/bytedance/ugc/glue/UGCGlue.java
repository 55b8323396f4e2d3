/*
 * Static entry points init, getApplication, getInflater and isTest each delegate to the protected
 * Impl method of one replaceable instance. A subclass calls register() to become that instance.
 * Until then the base defaults do nothing and return null or false.
 */
package com.bytedance.ugc.glue;

import android.app.Application;
import android.view.LayoutInflater;

public class UGCGlue {
    /**
     * Starts as a base instance, so static calls work before any subclass registers.
     */
    private static UGCGlue instance = new UGCGlue();

    protected UGCGlue() {
    }

    private static UGCGlue getInstance() {

        return instance;
    }

    public static void init(int flag) {
        getInstance().initImpl(flag);
    }

    public static Application getApplication() {
        return getInstance().getApplicationImpl();
    }

    public static LayoutInflater getInflater() {
        return getInstance().getInflaterImpl();
    }

    public static boolean isTest() {
        return getInstance().isTestImpl();
    }

    public final void register() {
        instance = this;
    }

    protected void initImpl(int flag) {

    }

    protected Application getApplicationImpl() {

        return null;
    }

    protected LayoutInflater getInflaterImpl() {
        return null;
    }

    protected boolean isTestImpl() {
        return false;
    }
}
