// Stand-in for the container framework's wrapper of an engine module class.
package com.bytedance.ies.bullet.lynx.model;

public class LynxModuleWrapper {
    private final Class<?> moduleClass;

    public LynxModuleWrapper(Class<?> moduleClass) {
        this.moduleClass = moduleClass;
    }

    public Class<?> getModuleClass() {
        return moduleClass;
    }
}
