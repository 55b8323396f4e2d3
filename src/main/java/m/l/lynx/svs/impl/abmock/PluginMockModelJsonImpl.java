/*
 * Subclass of BasePluginMockModelJson that adds nothing, inheriting all its behavior.
 */
package m.l.lynx.svs.impl.abmock;

import com.bytedance.ies.abmock.datacenter.plugin.BasePluginMockModelJson;

public class PluginMockModelJsonImpl extends BasePluginMockModelJson {
}
