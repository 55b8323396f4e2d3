/*
 * ServiceProvider whose get() builds a new CubeServiceImpl on each call; SpiPluginBinder wraps it
 * in a SingletonProvider for ICubeService.
 */
package m.l.lynx.svs.impl;

import com.bytedance.ies.ugc.aweme.cube.impl.CubeServiceImpl;
import com.ss.android.ugc.aweme.framework.services.ServiceProvider;

/**
 * @see com.bytedance.ies.ugc.aweme.cube.api.i.ICubeService
 */
public class GenerateServiceProviderForPlugin0 implements ServiceProvider {
    @Override
    public Object get() {
        return new CubeServiceImpl();
    }
}
