/*
 * Forwards UI, worker and IO tasks to the IBDLynxThread service, fetched from AbilityManager on
 * the first call and then reused.
 */
package com.bytedance.sdk.bdlynx.base.ability

import com.bytedance.sdk.bdlynx.base.depend.AbilityManager
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxThread

object BDLynxThreads {
    private val threadService by lazy {
        AbilityManager.getService(IBDLynxThread::class.java)
    }

    fun runOnUI(task: Runnable) = threadService.runOnUI(task)

    fun runOnWorker(task: Runnable) = threadService.runOnWorker(task)

    fun runOnWorkerIO(task: Runnable) = threadService.runOnWorkerIO(task)
}
