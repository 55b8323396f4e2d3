/*
 * Stores string settings under ugc_project_mode_settings only when UGCTools.isTest() held as the
 * object was set up; otherwise prefs is null, reads return null and writes do nothing.
 */
package com.bytedance.ugc.glue.settings

import com.bytedance.ugc.glue.UGCSharePrefs
import com.bytedance.ugc.glue.UGCTools

object UGCProjectModeSettings {

    private val prefs: UGCSharePrefs? = if (UGCTools.isTest()) {
        UGCSharePrefs.get("ugc_project_mode_settings")
    } else null

    fun getSetting(key: String) : String? {
        return prefs?.getString(key, null)
    }

    fun saveSetting(key: String, value: String?) {
        prefs?.run {
            // A null or empty value removes the key rather than storing it.
            if (UGCTools.isEmpty(value)) {
                remove(key)
            } else {
                put(key, value)
            }
        }
    }

}
