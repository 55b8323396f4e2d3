// Stand-in for the hybrid kit's resource lookup (an outside SDK): the resource service bound for the view's bid.
package com.bytedance.lynx.hybrid.resourcex;

import com.bytedance.lynx.hybrid.param.HybridContext;
import com.bytedance.lynx.hybrid.service.IResourceService;
import com.bytedance.lynx.hybrid.service.impl.HybridService;

public final class ResourceWrapper {
    private ResourceWrapper() {}

    public static IResourceService getResourceService(HybridContext context) {
        return HybridService.instance().get(context.getBidFrom(), IResourceService.class);
    }
}
