// Stand-in for the host's AB-config plug-in base (com.bytedance.ies.abmock.datacenter.plugin): a plug-in declares its keys in configMap.
package com.bytedance.ies.abmock.datacenter.plugin;

import com.bytedance.ies.abmock.ConfigItem;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseConfigPlugin {
    protected Map<String, ConfigItem> configMap = new HashMap<>();

    public abstract void addConfigStub();

    /** The keys the plug-in declared, as the AB framework reads them. */
    public Map<String, ConfigItem> getConfigMap() {
        addConfigStub();
        return configMap;
    }
}
