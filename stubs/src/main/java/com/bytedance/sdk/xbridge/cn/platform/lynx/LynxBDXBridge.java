// Stand-in for the bridge on a Lynx view: method finders and services for the page's bridge calls, and its verifier.
package com.bytedance.sdk.xbridge.cn.platform.lynx;

import android.content.Context;
import com.bytedance.sdk.xbridge.cn.auth.LynxAuthVerifier;
import com.bytedance.sdk.xbridge.cn.protocol.MethodFinder;
import com.zenlafen.tasm.LynxView;
import com.zenlafen.tasm.LynxViewBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LynxBDXBridge {
    private final Context context;
    private final String containerId;
    private final List<MethodFinder> methodFinders = new ArrayList<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final LynxAuthVerifier lynxAuthVerifier = new LynxAuthVerifier();
    private LynxView view;

    public LynxBDXBridge(Context context, String containerId) {
        this.context = context;
        this.containerId = containerId;
    }

    public void setup(LynxViewBuilder builder) {
        builder.registerModule(MODULE_NAME, BridgeModule.class, this);
    }

    public static final String MODULE_NAME = "bridge";

    /** The engine module the page reaches the bridge through; its param is the bridge. */
    public static class BridgeModule extends com.zenlafen.jsbridge.LynxModule {
        public BridgeModule(Context context, Object bridge) {
            super(context, bridge);
        }
    }

    private final List<Object> authenticators = new ArrayList<>();

    public void addAuthenticator(Object authenticator) {
        authenticators.add(authenticator);
    }

    /** Sends the event to the page with the params as its one argument; nothing before init or after release. */
    public void sendJSEvent(String name, Map<String, ?> params) {
        if (view != null) view.sendGlobalEvent(name, com.zenlafen.react.bridge.JavaOnlyArray.of(com.zenlafen.react.bridge.JavaOnlyMap.from(params)));
    }

    public void addCustomMethodFinder(MethodFinder finder) {
        methodFinders.add(finder);
    }

    public void init(LynxView view) {
        this.view = view;
    }

    public <T> void registerService(Class<T> clazz, T service) {
        services.put(clazz, service);
    }

    public LynxAuthVerifier getLynxAuthVerifier() {
        return lynxAuthVerifier;
    }

    public void release() {
        methodFinders.clear();
        services.clear();
        view = null;
    }
}
