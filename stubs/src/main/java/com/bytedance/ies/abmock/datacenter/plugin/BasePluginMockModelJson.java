// Stand-in for the host's AB-mock model base of a plug-in (com.bytedance.ies.abmock.datacenter.plugin).
package com.bytedance.ies.abmock.datacenter.plugin;

public class BasePluginMockModelJson {
}
