/*
 * Runs the callback of a successful slot once every lower slot has failed. Slots start null;
 * success stores true with its callback and runs it at once if all earlier slots failed, while
 * fail stores false and then runs the callback of a later success it unblocks, outside the lock.
 */
package com.bytedance.sdk.bdlynx.util

class FirstSuccessCount(val count: Int) {
    private val data = ArrayList<Pair<Boolean, (() -> Unit)?>?>(count)

    init {
        for (i in 0 until count) {
            data.add(null)
        }
    }

    /**
     * 标记索引 index 成功，若之前的索引全部失败则执行 callback
     */
    fun success(index: Int, callback: () -> Unit) {
        val result = synchronized(data) {
            data[index] = Pair(true, callback)
            checkPreviousAllFail(index)
        }
        if (result) {
            callback.invoke()
        }
    }

    fun fail(index: Int) {
        val followIndex = synchronized(data) {
            data[index] = Pair(false, null)
            // With count 3, success(1) waits while slot 0 is pending; fail(0) then finds slot 1
            // and runs its callback. A pending slot met before any success gives -1.
            checkFollowSuccessIndex(index).takeIf { checkPreviousAllFail(it) } ?: -1
        }
        if (followIndex in 0 until data.size) {
            data[followIndex]?.second?.invoke()
        }
    }

    private fun checkPreviousAllFail(index: Int): Boolean {
        for (i in 0 until index) {
            val p = data[i]
            if (p == null || p.first) {
                return false
            }
        }
        return true
    }

    private fun checkFollowSuccessIndex(index: Int): Int {
        for (i in index + 1 until data.size) {
            if (data[i]?.first == null) {
                return -1
            }
            if (data[i]?.first == true) {
                return i
            }
        }
        return -1
    }
}
