/*
 * ServiceProvider returning a new FmpCalculatorImpl per get() call; SpiPluginBinder binds it for
 * IFmpCalculator directly, without a SingletonProvider.
 */
package m.l.lynx.svs.impl;

import com.bytedance.ies.ugc.aweme.fmp.impl.FmpCalculatorImpl;
import com.ss.android.ugc.aweme.framework.services.ServiceProvider;

/**
 * @see com.bytedance.ies.ugc.aweme.fmp.api.IFmpCalculator
 */
public class GenerateServiceProviderForPlugin2 implements ServiceProvider {
    @Override
    public Object get() {
        return new FmpCalculatorImpl();
    }
}
