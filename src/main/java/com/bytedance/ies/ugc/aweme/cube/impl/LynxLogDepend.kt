/*
 * Forwards each info or error line, tag and message unchanged, to ALog at the same level.
 */
package com.bytedance.ies.ugc.aweme.cube.impl

import com.bytedance.sdk.xbridge.cn.auth.depend.ILogDepend
import com.ss.android.agilelogger.ALog

/**
 * Hands the template verifier's logs on to the host's log.
 */
class LynxLogDepend : ILogDepend {
    override fun i(tag: String, msg: String) = ALog.i(tag, msg)

    override fun e(tag: String, msg: String) = ALog.e(tag, msg)
}
