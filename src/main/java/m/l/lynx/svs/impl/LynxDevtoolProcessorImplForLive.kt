/*
 * Live version of the devtool redirect with no Polaris branch. URLs that pass isLiveUri are opened
 * through RouterManager on the UI thread, and http links are wrapped in the webcast lynxview
 * schema. It returns whether the URL was claimed, possibly before the page opens.
 */
package m.l.lynx.svs.impl

import android.app.Activity
import android.content.Context
import android.net.Uri
import bolts.Task
import com.bytedance.ies.bullet.lynx.init.LynxDevtoolProcessor
import com.bytedance.ies.bullet.service.schema.utils.getQueryParameterSafely
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.ss.android.ugc.aweme.qrcode.presenter.IScanView
import com.ss.android.ugc.aweme.router.RouterManager
import com.ss.android.ugc.aweme.utils.ActivityStack
import com.ss.android.ugc.aweme.utils.Logger
import java.util.concurrent.Callable

class LynxDevtoolProcessorImplForLive : LynxDevtoolProcessor {

    override fun redirect(url: String?): Boolean {
        Logger.d("StatisticLogger-SDK", "url : $url")
        // A null URL is never claimed, and isLiveUri runs only on non-null input.
        val canHandleLive = url != null && url.isLiveUri()
        if (canHandleLive) {
            Task.call((Callable {
                val topActivity = ActivityStack.getTopActivity()
                // A missing or finishing top activity is skipped in favour of the application
                // context.
                val activeActivity = if (topActivity?.isFinishing != false) null else topActivity
                val context: Context = activeActivity ?: AppContextManager.getApplicationContext()
                 // http links are wrapped in the webcast lynxview schema with the URL encoded as
                 // the query value, so its own query parameters stay inside it.
                 var openUrl = if (url?.startsWith("http") == true)  "aweme://webcast_lynxview/?url=${Uri.encode(url)}" else url
                 //扫码页或非Activity上下文时追加scan_open=1
                 if (context is IScanView || context !is Activity) {
                     val uri = Uri.parse(openUrl)
                     if (uri.getQueryParameterSafely("scan_open") != "1") {
                         openUrl = uri.buildUpon().appendQueryParameter("scan_open", "1")
                             .build().toString()
                     } else {
                         openUrl = uri.toString()
                     }
                 }
                // A non-Activity context becomes null here, so RouterManager gets no activity
                // whenever the application context was chosen, and that URL also carries
                // scan_open=1.
                RouterManager.getInstance().open(context as? Activity, openUrl)
            }), Task.UI_THREAD_EXECUTOR);
        }
        return canHandleLive
    }
}
