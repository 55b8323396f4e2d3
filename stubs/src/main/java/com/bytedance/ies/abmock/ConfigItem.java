// Stand-in for the host's AB-config entry (com.bytedance.ies.abmock): its kind, default and whether it is kept.
package com.bytedance.ies.abmock;

public class ConfigItem {
    public final SaveConfigType.ConfigType type;
    public final Object defaultValue;
    public final boolean isSticky;

    public ConfigItem(SaveConfigType.ConfigType type, Object defaultValue, boolean isSticky) {
        this.type = type;
        this.defaultValue = defaultValue;
        this.isSticky = isSticky;
    }
}
