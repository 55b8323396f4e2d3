/*
 * A caller starts the service, fills an init-params holder, and then asks for a view of a url.
 * Load failures of that view reach the IHybridKitLifeCycle the caller passes.
 */
package com.bytedance.lynx.service.api;

import android.content.Context;

import com.bytedance.lynx.hybrid.base.IHybridKitLifeCycle;
import com.bytedance.lynx.hybrid.base.IKitView;
import com.bytedance.lynx.hybrid.param.HybridContext;
import com.bytedance.lynx.service.model.ILynxKitInitParam;

/**
 * The hybrid kit as a service: its start, a fresh set of init params, and a kit view for a url.
 */
public interface ILynxKitService {
    void ensureInitializeLynxService();

    ILynxKitInitParam getLynxKitInitParamsInstance();

    IKitView createKitView(String url, HybridContext hybridContext, Context context, IHybridKitLifeCycle lifeCycle);
}
