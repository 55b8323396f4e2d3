// Stand-in for the hybrid kit's module entry (an outside SDK): an engine module class with its param.
package com.bytedance.lynx.hybrid.model;

import com.zenlafen.jsbridge.LynxModule;

public class LynxModuleWrapper {
    private final Class<? extends LynxModule> clz;
    private final Object moduleParams;

    public LynxModuleWrapper(Class<? extends LynxModule> clz, Object moduleParams) {
        this.clz = clz;
        this.moduleParams = moduleParams;
    }

    public Class<? extends LynxModule> getClz() { return clz; }

    public Object getModuleParams() { return moduleParams; }
}
