// Stand-in for the container framework's Lynx kit view: builds a LynxView from its init params and delegate, reads
// the template of a url (file: or http:) itself, and hands it, with the init data, to the engine to render.
package com.bytedance.ies.bullet.lynx;

import android.content.Context;
import com.bytedance.ies.bullet.lynx.impl.DefaultLynxDelegate;
import com.bytedance.lynx.hybrid.LynxAsyncLayoutParam;
import com.bytedance.ies.bullet.lynx.model.LynxModuleWrapper;
import com.bytedance.ies.bullet.service.base.ResourceInfo;
import com.bytedance.ies.bullet.service.base.api.IServiceToken;
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitViewService;
import com.zenlafen.jsbridge.LynxModule;
import com.zenlafen.react.bridge.JavaOnlyArray;
import com.zenlafen.tasm.LynxView;
import com.zenlafen.tasm.LynxViewBuilder;
import com.zenlafen.tasm.TemplateData;
import com.zenlafen.tasm.ThreadStrategyForRendering;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class LynxKitView implements ILynxKitViewService {
    private final IServiceToken token;
    private final LynxKitService service;
    private DefaultLynxDelegate delegate;
    private LynxView view;
    private String url;
    private Function2<String, byte[], Unit> readTemplateCallback;

    public LynxKitView(IServiceToken token, LynxKitService service) {
        this.token = token;
        this.service = service;
    }

    public DefaultLynxDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(DefaultLynxDelegate delegate) {
        this.delegate = delegate;
    }

    private DefaultLynxDelegate delegate() {
        if (delegate == null) {
            delegate = new DefaultLynxDelegate(service, token);
        }
        return delegate;
    }

    @SuppressWarnings("unchecked")
    public void ensureViewCreated() {
        if (view != null) {
            return;
        }
        LynxKitInitParams params = delegate().provideLynxInitParams();
        LynxViewBuilder builder = new LynxViewBuilder().addBehaviors(service.getConfig().getBehaviors());
        if (params.getFontScale() != null) {
            builder.setFontScale(params.getFontScale());
        }
        if (params.getPresetWidthSpec() != null && params.getPresetHeightSpec() != null) {
            builder.setPresetMeasuredSpec(params.getPresetWidthSpec(), params.getPresetHeightSpec());
        }
        LynxAsyncLayoutParam async = params.getAsyncLayoutParam();
        if (async != null) {
            builder.setEnableLayoutSafepoint(Boolean.TRUE.equals(async.getPresetSafePoint()));
            for (ThreadStrategyForRendering strategy : ThreadStrategyForRendering.values()) {
                if (async.getThreadStrategy() != null && strategy.id() == async.getThreadStrategy()) {
                    builder.setThreadStrategyForRendering(strategy);
                }
            }
        }
        if (params.getGroup() != null) {
            builder.setLynxGroup(service.group(params.getGroup()));
        }
        Map<String, LynxModuleWrapper> modules = delegate().createLynxModule();
        if (modules != null) {
            for (Map.Entry<String, LynxModuleWrapper> module : modules.entrySet()) {
                builder.registerModule(module.getKey(), (Class<? extends LynxModule>) module.getValue().getModuleClass());
            }
        }
        delegate().injectLynxBuilder(builder);
        if (params.getCustomInitBlock() != null) {
            params.getCustomInitBlock().invoke(builder);
        }
        Context context = token.getServiceContext().getContext();
        view = builder.build(context);
        delegate().onLynxViewCreated(view);
        view.setGlobalProps(delegate().generateGlobalProps());
    }

    public LynxView realView() {
        return view;
    }

    /** Reads the template, then renders it; a template that can't be read or is refused reaches the engine empty. */
    public void load(String url, Function2<String, byte[], Unit> readTemplateCallback) {
        ensureViewCreated();
        this.url = url;
        this.readTemplateCallback = readTemplateCallback;
        LynxKitInitParams params = delegate().provideLynxInitParams();
        LynxRenderCallback callback = delegate().provideRenderCallback();
        callback.beforeReadTemplate();
        byte[] template = read(url);
        boolean[] refused = {false};
        if (template != null) {
            callback.afterReadTemplate(url, template, (uri, e) -> refused[0] = true);
            if (readTemplateCallback != null) {
                readTemplateCallback.invoke(url, template);
            }
            callback.loadTemplateReady(new ResourceInfo(url, url.startsWith("http") ? "cdn" : "local"));
        }
        TemplateData data = params.getLynxInitData() == null
                ? TemplateData.empty() : TemplateData.fromMap(params.getLynxInitData().toMap());
        callback.beforeRender();
        view.renderTemplateWithBaseUrl(template == null || refused[0] ? new byte[0] : template, data, url);
        callback.afterRender();
    }

    private static byte[] read(String url) {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public void reload() {
        if (url != null) {
            load(url, readTemplateCallback);
        }
    }

    /** A list goes to the page as the event's arguments; anything else as its one argument. */
    @Override
    public void sendEvent(String name, Object params) {
        if (view != null) {
            view.sendGlobalEvent(name, params instanceof List ? JavaOnlyArray.from((List<?>) params) : JavaOnlyArray.of(params));
        }
    }

    public void updateData(Map<String, Object> data) {
        if (view != null) {
            view.updateData(data);
        }
    }

    public void onShow() {
        if (view != null) {
            view.sendGlobalEvent("viewAppeared", new JavaOnlyArray());
        }
    }

    public void onHide() {
        if (view != null) {
            view.sendGlobalEvent("viewDisappeared", new JavaOnlyArray());
        }
    }

    @Override
    public void destroy() {
        if (view != null) {
            view.destroy();
        }
        delegate().release(this);
    }
}
