/*
 * Sets up the LynxHelium singleton when init is called. It registers an error handler that logs to
 * ALog and a permission handler backed by EzPermission. It then sets the smash and effect resource
 * URLs, may install a LynxTTPlayer factory, and last makes the singleton LynxEnv's canvas
 * provider. The constructor's application is used only for permission checks; the init context
 * goes to LynxHelium and the players.
 */
package m.l.lynx.svs.impl

import android.app.Application
import com.bytedance.bpea.cert.token.TokenCert
import com.bytedance.lynx.hybrid.init.ILynxCanvasConfig
import com.bytedance.ies.ezpermission.EzPermission
import com.bytedance.ies.ezpermission.core.PermissionResultListener
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.he.lynx.player.IHeliumPlayer
import com.zenlafen.tasm.INativeLibraryLoader
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.LynxError
import com.zenlafen.tasm.behavior.ui.canvas.LynxHelium
import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.utils.ActivityStack
import m.l.lynx.svs.lynx.LynxTTPlayer
import m.l.lynx.svs.settings.LynxServiceExperiments

class LynxCanvasConfig(val application: Application) : ILynxCanvasConfig() {
    override fun init(
        context: Application,
        libraryLoader: INativeLibraryLoader?,
    ) {
        // The app id is read once as a string and later passed to setEffectResourceDownloadInfo.
        val appId = AppContextManager.getAppId().toString()
        LynxHelium.getInstance().init(context,
            libraryLoader,
            object : LynxHelium.ErrorHandler {
                override fun onReceivedError(e: LynxError) {
                    ALog.e("LynxCanvas", e.toString())
                }
            },
            object : LynxHelium.PermissionHandler {
                override fun requestPermissions(
                    permissions: Array<out String>?,
                    listener: LynxHelium.OnPermissionListener?,
                ) {
                    // A null or empty request is ignored and the listener gets no callback at all;
                    // otherwise the request is made from the current top activity.
                    if (!permissions.isNullOrEmpty()) {
                        EzPermission.with(
                            ActivityStack.getTopActivity(),
                            TokenCert.with("bpea-lynx_canvas_general_request_permission")
                        )
                            .permissions(permissions.toList())
                            .request(object : PermissionResultListener {
                                override fun onResult(
                                    allGranted: Boolean,
                                    granted: List<String>,
                                    denied: List<String>,
                                ) {
                                    // A partial grant counts as denial: the listener hears granted
                                    // only when every permission was granted.
                                    if (allGranted) {
                                        listener?.onPermissionGranted()
                                    } else {
                                        listener?.onPermissionDenied()
                                    }
                                }
                            })
                    }
                }

                override fun verifyHasPermission(permissions: Array<out String>?): Boolean {
                    // A null array is reported as not granted, and the check uses the
                    // constructor's application, not the top activity.
                    if (permissions == null) {
                        return false
                    }
                    return EzPermission.isAllGranted(application, *permissions)
                }
            }
        )
        LynxHelium.getInstance().setSmashUrlFallback(
            "https://static-cdn.example/obj/developer/misc/",
            true
        )
        LynxHelium.getInstance().setEffectResourceDownloadInfo(
            appId,
            "https://effect.example/",
            true
        )
        // The TT player factory is set only when the experiment flag is on; otherwise no factory
        // is set here.
        if (LynxServiceExperiments.get().useTTPlayer) {
            LynxHelium.getInstance().setPlayerFactory(object : IHeliumPlayer.HeliumPlayerFactory {
                override fun create(): IHeliumPlayer {
                    return LynxTTPlayer(context)
                }
            })
        }
        // This comes last, so the provider handed to LynxEnv already has its handlers, URLs and
        // any player factory.
        LynxEnv.inst().setCanvasProvider(LynxHelium.getInstance())
    }
}
