/*
 * ServiceProvider creating a new BDXBridgeLynxServiceImpl per get(), bound for
 * IBDXBridgeLynxService inside a SingletonProvider.
 */
package m.l.lynx.svs.impl;

import com.ss.android.ugc.aweme.framework.services.ServiceProvider;

/**
 * @see m.l.lynx.svs.api.IBDXBridgeLynxService
 */
public class GenerateServiceProviderForPlugin3 implements ServiceProvider {
    @Override
    public Object get() {
        return new BDXBridgeLynxServiceImpl();
    }
}
