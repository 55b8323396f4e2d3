/*
 * ServiceProvider returning a new FmpInvalidViewTagImpl per get() call; SpiPluginBinder binds it
 * for IFmpInvalidViewTag wrapped in a SingletonProvider.
 */
package m.l.lynx.svs.impl;

import com.bytedance.ies.ugc.aweme.fmp.impl.FmpInvalidViewTagImpl;
import com.ss.android.ugc.aweme.framework.services.ServiceProvider;

/**
 * @see com.bytedance.ies.ugc.aweme.fmp.api.IFmpInvalidViewTag
 */
public class GenerateServiceProviderForPlugin5 implements ServiceProvider {
    @Override
    public Object get() {
        return new FmpInvalidViewTagImpl();
    }
}
