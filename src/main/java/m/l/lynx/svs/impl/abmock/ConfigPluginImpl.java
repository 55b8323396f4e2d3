/*
 * Registers one experiment key, lynx_service_experiments, in the inherited configMap as an
 * OBJECT-typed ConfigItem when addConfigStub is called.
 */
package m.l.lynx.svs.impl.abmock;

import com.bytedance.ies.abmock.ConfigItem;
import com.bytedance.ies.abmock.SaveConfigType;
import com.bytedance.ies.abmock.datacenter.plugin.BaseConfigPlugin;

public class ConfigPluginImpl extends BaseConfigPlugin {
    @Override
    public void addConfigStub(){
        //lynx 接受 object 类型参数
        configMap.put("lynx_service_experiments", new ConfigItem(SaveConfigType.ConfigType.OBJECT, null, true));
    }
}
