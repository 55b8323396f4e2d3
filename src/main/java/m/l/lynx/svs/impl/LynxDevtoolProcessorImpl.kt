/*
 * Routes devtool redirect URLs. Polaris URLs go to the gold booster service, and URLs accepted by
 * isBulletUri are opened in a Bullet activity on the UI thread. The method can return before the
 * page opens, and its result says only whether the URL was claimed.
 */
package m.l.lynx.svs.impl

import android.app.Activity
import android.content.Context
import android.net.Uri
import bolts.Task
import com.bytedance.lynx.hybrid.debug.LynxDevtoolProcessor
import com.bytedance.ies.bullet.service.schema.utils.getQueryParameterSafely
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.goldbooster_api.IGoldBoosterService
import com.ss.android.ugc.aweme.qrcode.presenter.IScanView
import com.ss.android.ugc.aweme.services.IMainService
import com.ss.android.ugc.aweme.utils.ActivityStack
import com.ss.android.ugc.aweme.utils.Logger
import java.util.concurrent.Callable

class LynxDevtoolProcessorImpl : LynxDevtoolProcessor {

    override fun redirect(url: String?): Boolean {
        Logger.d("StatisticLogger-SDK", "url : " + url)
        val goldService = ServiceManager.get().getService(IGoldBoosterService::class.java)
        // A null URL is checked as an empty string; a missing service or a non-Polaris answer
        // falls through to the Bullet path.
        if (goldService?.isPolarisUrl(url ?: "") == true) {
            goldService.startPolaris(url)
            return true
        }
        // isBulletUri is called only on a non-null URL, and its result is both the return value
        // and the gate for opening.
        val canHandleLynx = url != null && isBulletUri(url)

        if (canHandleLynx) {
            // The open step is posted to Task.UI_THREAD_EXECUTOR, so the activity lookup and start
            // run there, possibly after redirect has returned.
            Task.call((Callable {
                val topActivity = ActivityStack.getTopActivity()
                // A missing or finishing top activity is not used; the application context is used instead.
                val activeActivity = if (topActivity?.isFinishing != false) null else topActivity
                val context: Context = activeActivity ?: AppContextManager.getApplicationContext()
                //http链接包装为lynxview schema
                // The link is encoded as the surl value, so its own query parameters stay inside it.
                var openUrl = if (url?.startsWith("http") == true) "aweme://lynxview/?surl=${Uri.encode(url)}" else url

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
                ServiceManager.get().getService(IMainService::class.java).startBulletActivity(
                    context,
                    openUrl,
                    null,
                    null
                )
            }), Task.UI_THREAD_EXECUTOR);
        }
        return canHandleLynx
    }
}
