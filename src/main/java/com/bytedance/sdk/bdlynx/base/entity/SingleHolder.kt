/*
 * Lazily builds one T from the first argument given to getInstance, using double-checked locking;
 * later arguments are ignored and the creator is released once used.
 */
package com.bytedance.sdk.bdlynx.base.entity

open class SingleHolder<T, A>(creator: (A) -> T) {
    @Volatile
    private var instance: T? = null

    private var creator: ((A) -> T)? = creator

    fun getInstance(arg: A): T {
        return instance ?: synchronized(this) {
            val existing = instance
            if (existing != null) {
                existing
            } else {
                val created = creator!!.invoke(arg)
                instance = created
                creator = null
                created
            }
        }
    }

}
