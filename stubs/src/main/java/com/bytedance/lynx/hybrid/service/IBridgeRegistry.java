// Stand-in for the hybrid kit's bridge registry hook (an outside SDK): told when a view's bridge comes and goes.
package com.bytedance.lynx.hybrid.service;

import android.content.Context;

import com.bytedance.lynx.hybrid.base.IKitView;
import com.bytedance.lynx.hybrid.base.SessionInfo;

public interface IBridgeRegistry {
    void onRegisterBridge(IKitView view, Context context, SessionInfo sessionInfo);

    void onUnRegisterBridge(IKitView view);
}
