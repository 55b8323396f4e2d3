/*
 * Opens Lynx containers and forwards Lynx errors to the crash reporter's Ensure API. A class probe
 * at construction decides whether reporting is active. Without Ensure, recordException only prints
 * a warning stack trace. Opening a container goes through the context itself when it is a fragment
 * container. Otherwise BDLynxActivity is started from the application context on the UI thread.
 */
package com.bytedance.sdk.bdlynx.service.itself

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AndroidRuntimeException
import com.bytedance.crash.Ensure
import com.bytedance.sdk.bdlynx.base.ability.BDLynxThreads
import com.bytedance.sdk.bdlynx.base.service.BDLynxService
import com.bytedance.sdk.bdlynx.container.BDLynxActivity
import com.bytedance.sdk.bdlynx.container.IBDLynxFragmentContainer
import com.zenlafen.tasm.LynxError

open class BDLynxServiceImpl(
    override val context: Context
) : BDLynxService {

    /**
     * Set only in init, when the Ensure class resolves; recordException checks it before any
     * Ensure call.
     */
    var enableExceptionRecord = false

    init {
        // Exception reporting is only enabled when the crash reporter is on the classpath
        try {
            // Referencing the class forces it to load, so a missing dependency throws and the flag
            // stays false.
            Ensure::class.java.name
            enableExceptionRecord = true
        } catch (_: Throwable) {
        }
    }

    override fun openBDLynxContainer(context: Context, uri: Uri) {
        if (context is IBDLynxFragmentContainer) {
            context.openBDLynxContainer(uri)
            return
        }
        // The application context is not an activity, which is why FLAG_ACTIVITY_NEW_TASK is added
        // below.
        val appContext = context.applicationContext
        val intent = Intent().apply {
            setClass(appContext, BDLynxActivity::class.java)
            data = uri
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        BDLynxThreads.runOnUI(
            Runnable {
                appContext.startActivity(intent)
            }
        )
    }

    override fun recordException(type: Int, error: LynxError?) {
        if (enableExceptionRecord) {
            val errMap = error?.errorObj
            if (error != null && errMap != null) {
                val map = mutableMapOf<String, String>()
                errMap.keys().forEach {
                    // The throwable and error entries are left out of the string map; throwable is
                    // reported separately as the exception itself.
                    if (!TextUtils.equals(it, "throwable") && !TextUtils.equals(
                            it,
                            "error"
                        )
                    ) {
                        map[it] = errMap.get(it).toString()
                    }
                }
                if (errMap.has("throwable")) {
                    // The cast expects the throwable entry to hold a Throwable; any other value
                    // throws ClassCastException here.
                    val be = errMap.get("throwable") as Throwable
                    Ensure.ensureNotReachHere(be, "", map)
                } else {
                    // Without a throwable entry, only type -1 is reported, as a Throwable built
                    // from the message; other types send nothing.
                    if (type == -1) {
                        Ensure.ensureNotReachHere(Throwable(error.msg), "", map)
                    }
                }
            } else {
                // Reached when the error or its errorObj is null; only the message is reported,
                // and it may itself be null.
                Ensure.ensureNotReachHere(error?.msg)
            }
        } else {
            AndroidRuntimeException("this is not fatal exception: No reporter dependency found ,please check it").printStackTrace()
        }
    }
}
