/*
 * Adapts the host's IRetrofitFactory, looked up through ServiceManager, to the Lynx networking
 * interface by wrapping each IRetrofit it yields in a private adapter that forwards service
 * creation.
 */
package m.l.lynx.svs.impl

import com.bytedance.ies.ugc.aweme.network.IRetrofit
import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.zenlafen.net.LynxIRetrofit
import com.zenlafen.net.LynxIRetrofitFactory
import com.ss.android.ugc.aweme.framework.services.ServiceManager

class LynxRetrofitFactory : LynxIRetrofitFactory {

    override fun createRetrofit(baseUrl: String): LynxIRetrofit? {
        val retrofitFactory =
            ServiceManager.get().getService(IRetrofitFactory::class.java)
        // Yields null if no IRetrofitFactory is registered or if its create returns null.
        return retrofitFactory?.create(baseUrl)?.let { RetrofitImpl(it) }
    }

    private class RetrofitImpl(private val retrofit: IRetrofit) : LynxIRetrofit {

        override fun <T : Any?> create(service: Class<T>): T {
            return retrofit.create(service)
        }
    }
}
