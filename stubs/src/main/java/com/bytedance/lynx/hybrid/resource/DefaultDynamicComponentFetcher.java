// Stand-in for the hybrid kit's default component loader (an outside SDK): reads the component's bytes from its url.
package com.bytedance.lynx.hybrid.resource;

import com.bytedance.lynx.hybrid.param.HybridContext;
import com.zenlafen.tasm.component.DynamicComponentFetcher;

public class DefaultDynamicComponentFetcher implements DynamicComponentFetcher {
    public DefaultDynamicComponentFetcher(HybridContext hybridContext) {
    }

    @Override
    public void loadDynamicComponent(String url, LoadedHandler handler) {
        try {
            handler.onComponentLoaded(ExternalJSProvider.read(url), null);
        } catch (Exception e) {
            handler.onComponentLoaded(null, e);
        }
    }
}
