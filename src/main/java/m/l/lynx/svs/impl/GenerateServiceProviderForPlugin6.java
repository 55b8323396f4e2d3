/*
 * Supplies the ServiceManager binding for the hybrid kit's LynxServiceImpl. get() only constructs,
 * so any sharing of one instance happens outside this class.
 */
package m.l.lynx.svs.impl;

import com.bytedance.lynx.service.impl.LynxServiceImpl;
import com.ss.android.ugc.aweme.framework.services.ServiceProvider;

/**
 * @see com.bytedance.lynx.service.api.ILynxKitService
 */
public class GenerateServiceProviderForPlugin6 implements ServiceProvider {
    /**
     * Makes a new hybrid kit LynxServiceImpl per call. SpiPluginBinder wraps it in a SingletonProvider.
     */
    @Override
    public Object get() {
        return new LynxServiceImpl();
    }
}
