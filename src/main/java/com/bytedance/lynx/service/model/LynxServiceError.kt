/*
 * The message can be read only through getErrorMessage, and it may be null.
 */
package com.bytedance.lynx.service.model

/**
 * An engine error as the service hands it on: its code and message.
 */
class LynxServiceError(val errorCode: Int, private val msg: String?) {
    fun getErrorMessage(): String? = msg
}
