/*
 * Defines a URL redirect hook that returns false unless an implementer overrides it.
 */
package com.bytedance.lynx.hybrid.debug

interface LynxDevtoolProcessor {
    fun redirect(url: String?): Boolean {
        return false
    }
}
