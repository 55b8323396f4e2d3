// Stand-in for the monitor SDK's engine module (an outside SDK): made by the engine with the view provider as its param.
package com.bytedance.android.monitorV2.lynx.jsb;

import android.content.Context;

import com.zenlafen.jsbridge.LynxModule;

public class LynxViewMonitorModule extends LynxModule {
    public LynxViewMonitorModule(Context context, Object param) {
        super(context, param);
    }
}
