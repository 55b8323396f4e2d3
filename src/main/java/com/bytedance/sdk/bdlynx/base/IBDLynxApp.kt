/*
 * getCompName gives the name under which the component is kept.
 */
package com.bytedance.sdk.bdlynx.base

/**
 * A component of the SDK or of the host, kept by BDLynxRouter under its name.
 */
interface IBDLynxApp {
    fun getCompName(): String
    fun onCreate()
    fun onDestroy()
}
