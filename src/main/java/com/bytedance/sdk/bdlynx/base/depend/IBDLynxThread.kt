/*
 * Ability that schedules tasks on the UI thread or worker threads.
 */
package com.bytedance.sdk.bdlynx.base.depend

interface IBDLynxThread: IAbility {
    fun runOnUI(task: Runnable)
    fun runOnWorker(task: Runnable?)
    fun runOnWorkerIO(task: Runnable?)
}
