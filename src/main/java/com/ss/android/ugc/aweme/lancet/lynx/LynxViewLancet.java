/*
 * Hooks LynxView at build time through Lancet so that every renderTemplateUrl and
 * renderTemplateWithBaseUrl overload hands the view and its URL to LynxPageContextProvider before
 * the original render runs. onDetachedFromWindow removes the view from that provider before the
 * original detach runs. This.get() supplies the hooked view instance, and each hook ends with
 * Origin.callVoid(), which runs the hooked method's own body. Scope.SELF limits each hook to
 * LynxView itself rather than its subclasses.
 */
package com.ss.android.ugc.aweme.lancet.lynx;

import android.util.Log;

import com.bytedance.timon.bpea.hybrid.LynxPageContextProvider;
import com.zenlafen.tasm.TemplateData;

import java.util.Map;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.This;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class LynxViewLancet {
    @SuppressWarnings("all")
    @Insert("renderTemplateUrl")
    @TargetClass(value="com.zenlafen.tasm.LynxView", scope = Scope.SELF)
    public void renderTemplateUrl(String url, final TemplateData initData) {
        Log.d("lnn.970215", "renderTemplateUrl 1");
        // The view is registered and given the new URL before the original method starts
        // rendering; the TemplateData argument is not read here and passes through unchanged.
        LynxPageContextProvider.INSTANCE.getAndAddPageContainer(This.get()).loadNewUrl(url);
        // Without this call the original renderTemplateUrl body would never run, so the template
        // would not be rendered at all.
        Origin.callVoid();
    }

    @SuppressWarnings("all")
    @Insert("renderTemplateUrl")
    @TargetClass(value="com.zenlafen.tasm.LynxView", scope = Scope.SELF)
    public void renderTemplateUrl(String url, final String initData) {
        Log.d("lnn.970215", "renderTemplateUrl 2");
        LynxPageContextProvider.INSTANCE.getAndAddPageContainer(This.get()).loadNewUrl(url);
        Origin.callVoid();
    }

    @SuppressWarnings("all")
    @Insert("renderTemplateUrl")
    @TargetClass(value="com.zenlafen.tasm.LynxView", scope = Scope.SELF)
    public void renderTemplateUrl(String url, final Map<String, Object> initData) {
        Log.d("lnn.970215", "renderTemplateUrl 3");
        LynxPageContextProvider.INSTANCE.getAndAddPageContainer(This.get()).loadNewUrl(url);
        Origin.callVoid();
    }

    @SuppressWarnings("all")
    @Insert("renderTemplateWithBaseUrl")
    @TargetClass(value = "com.zenlafen.tasm.LynxView", scope = Scope.SELF)
    public void renderTemplateWithBaseUrl(final byte[] tem, final TemplateData data, final String url) {
        Log.d("lnn.970215", "renderTemplateWithBaseUrl 1");
        // In these overloads the URL is the third argument; the template bytes and data are not
        // touched and reach the original method through Origin.callVoid().
        LynxPageContextProvider.INSTANCE.getAndAddPageContainer(This.get()).loadNewUrl(url);
        Origin.callVoid();
    }

    @SuppressWarnings("all")
    @Insert("renderTemplateWithBaseUrl")
    @TargetClass(value = "com.zenlafen.tasm.LynxView", scope = Scope.SELF)
    public void renderTemplateWithBaseUrl(final byte[] tem, final Map<String, Object> data, final String url) {
        Log.d("lnn.970215", "renderTemplateWithBaseUrl 2");
        LynxPageContextProvider.INSTANCE.getAndAddPageContainer(This.get()).loadNewUrl(url);
        Origin.callVoid();
    }

    @SuppressWarnings("all")
    @Insert("renderTemplateWithBaseUrl")
    @TargetClass(value = "com.zenlafen.tasm.LynxView", scope = Scope.SELF)
    public void renderTemplateWithBaseUrl(final byte[] tem, final String data, final String url) {
        Log.d("lnn.970215", "renderTemplateWithBaseUrl 3");
        LynxPageContextProvider.INSTANCE.getAndAddPageContainer(This.get()).loadNewUrl(url);
        Origin.callVoid();
    }

    @Insert("onDetachedFromWindow")
    @TargetClass(value = "com.zenlafen.tasm.LynxView", scope = Scope.SELF)
    public void onDetachedFromWindow() {
        // Unregisters the view before the original detach logic runs, undoing the
        // getAndAddPageContainer calls made by the render hooks.
        LynxPageContextProvider.INSTANCE.removePageContainer(This.get());
        Origin.callVoid();
    }
}
