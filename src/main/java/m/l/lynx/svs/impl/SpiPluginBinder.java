/*
 * Registers the plugin's service implementations with the shared ServiceManager when bindPluginSpi
 * is called, pairing each interface with a generated provider. Seven interfaces are bound; six of
 * the providers are wrapped in a SingletonProvider, while IFmpCalculator gets its provider as is.
 * Changing an implementation means editing the matching GenerateServiceProviderForPlugin class,
 * not this binder.
 */
package m.l.lynx.svs.impl;

import com.bytedance.ies.ugc.aweme.cube.api.i.ICubeService;
import com.bytedance.ies.ugc.aweme.cube.api.live.ILiveLocalLifeLynxService;
import com.bytedance.ies.ugc.aweme.fmp.api.IFmpCalculator;
import com.bytedance.ies.ugc.aweme.fmp.api.IFmpInvalidViewTag;
import com.bytedance.lynx.service.api.ILynxKitService;
import com.ss.android.ugc.aweme.framework.services.ServiceManager;
import com.ss.android.ugc.aweme.framework.services.SingletonProvider;
import com.ss.android.ugc.aweme.framework.services.plugin.IPluginBinder;

import m.l.lynx.svs.api.IBDXBridgeLynxService;
import m.l.lynx.svs.api.ILynxService;

public class SpiPluginBinder implements IPluginBinder {

	@Override
	public void bindPluginSpi() {
		ServiceManager.get().bind(ICubeService.class, new SingletonProvider<ICubeService>(new GenerateServiceProviderForPlugin0()));

		ServiceManager.get().bind(ILiveLocalLifeLynxService.class, new SingletonProvider<ILiveLocalLifeLynxService>(new GenerateServiceProviderForPlugin1()));

		// Bound without SingletonProvider, unlike the other six, so how often FmpCalculatorImpl is
		// created depends on how ServiceManager uses the bare provider, whose get() builds a new
		// instance every time.
		ServiceManager.get().bind(IFmpCalculator.class, new GenerateServiceProviderForPlugin2());

		ServiceManager.get().bind(IBDXBridgeLynxService.class, new SingletonProvider<IBDXBridgeLynxService>(new GenerateServiceProviderForPlugin3()));

		ServiceManager.get().bind(ILynxService.class, new SingletonProvider<ILynxService>(new GenerateServiceProviderForPlugin4()));

		ServiceManager.get().bind(IFmpInvalidViewTag.class, new SingletonProvider<IFmpInvalidViewTag>(new GenerateServiceProviderForPlugin5()));

		ServiceManager.get().bind(ILynxKitService.class, new SingletonProvider<ILynxKitService>(new GenerateServiceProviderForPlugin6()));
	}
}
