/*
 * ServiceProvider returning a fresh LiveLocalLifeLynxServiceImpl from each get() call;
 * SpiPluginBinder binds it for ILiveLocalLifeLynxService inside a SingletonProvider.
 */
package m.l.lynx.svs.impl;

import com.bytedance.ies.ugc.aweme.cube.live.LiveLocalLifeLynxServiceImpl;
import com.ss.android.ugc.aweme.framework.services.ServiceProvider;

/**
 * @see com.bytedance.ies.ugc.aweme.cube.api.live.ILiveLocalLifeLynxService
 */
public class GenerateServiceProviderForPlugin1 implements ServiceProvider {
    @Override
    public Object get() {
        return new LiveLocalLifeLynxServiceImpl();
    }
}
