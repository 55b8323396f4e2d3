// Stand-in for the hybrid kit's loader of a page's translated texts (an outside SDK): reads the texts' url like a script.
package com.bytedance.lynx.hybrid.resource;

import com.bytedance.lynx.hybrid.param.HybridContext;
import com.bytedance.lynx.hybrid.service.IResourceService;

public class LynxKitI18nProvider extends ExternalJSProvider {
    public LynxKitI18nProvider(IResourceService resourceService, HybridContext hybridContext) {
        super(resourceService, hybridContext);
    }
}
