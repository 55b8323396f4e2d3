// Stand-in for the container framework's devtool url handler (com.bytedance.ies.bullet.lynx.init).
package com.bytedance.ies.bullet.lynx.init;

public interface LynxDevtoolProcessor {
    boolean redirect(String url);
}
