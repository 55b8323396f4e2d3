/*
 * ServiceProvider creating a new LynxServiceImpl per get(), bound for ILynxService behind a
 * SingletonProvider.
 */
package m.l.lynx.svs.impl;

import com.ss.android.ugc.aweme.framework.services.ServiceProvider;

/**
 * @see m.l.lynx.svs.api.ILynxService
 */
public class GenerateServiceProviderForPlugin4 implements ServiceProvider {
    @Override
    public Object get() {
        return new LynxServiceImpl();
    }
}
