/*
 * Static logging facade that delegates e, d and i calls to a replaceable UGCLog instance. A
 * subclass installs itself with register(), and the base Impl methods discard every message.
 */
package com.bytedance.ugc.glue;

public class UGCLog {
    private static UGCLog instance = new UGCLog();

    protected UGCLog() {
    }

    private static UGCLog getInstance() {
        // Runs UGCGlue.init(0) on every log call before reading the instance, so an init override
        // can register a logger in time for the first message.
        UGCGlue.init(0);
        return instance;
    }

    public final void register() {

        instance = this;
    }

    public static void e(String tag, String log, Throwable t) {
        getInstance().eImpl(tag, log, t);
    }


    public static void e(String tag, String log) {
        getInstance().eImpl(tag, log);
    }


    public static void d(String tag, String msg) {
        getInstance().dImpl(tag, msg);
    }

    public static void i(String tag, String s) {
        getInstance().iImpl(tag, s);
    }

    protected void dImpl(String tag, String msg) {

    }

    protected void eImpl(String tag, String log, Throwable t) {

    }

    protected void eImpl(String tag, String log) {

    }

    protected void iImpl(String tag, String s) {

    }
}
