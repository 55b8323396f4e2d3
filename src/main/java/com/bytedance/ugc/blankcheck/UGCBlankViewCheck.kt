/*
 * Public entry point that forwards configuration and check calls to InnerBlankViewCheck and
 * defines the marks, callbacks and checker base classes. A checker claims a view by returning true
 * from onCheck and records marks through MapInfo.fill. Only MARK_VALIDATE cells count as content,
 * and every other cell counts as invalidate. SimpleViewChecker adapts a single typed check to the
 * BaseViewChecker contract.
 */
package com.bytedance.ugc.blankcheck

import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.View
import org.json.JSONObject

object UGCBlankViewCheck {

    /**
     * Global switch read by DataCalculateRunnable and FlagView.draw.
     */
    var showFlagView = false

    /**
     * MARK_DEFAULT is also the starting value of every grid cell, so a rectangle filled with it is
     * dropped; MARK_INVALIDATE and any other value end up in the invalidate count with unmarked
     * cells.
     */
    const val MARK_DEFAULT = 0
    const val MARK_VALIDATE = 1
    const val MARK_INVALIDATE = 2

    fun setDefaultHandler(handler: Handler) {
        InnerBlankViewCheck.setDefaultHandler(handler)
    }

    fun setDefaultOnCheckListener(listener: OnCheckListener) {
        InnerBlankViewCheck.setDefaultOnCheckListener(listener)
    }

    fun setOnInfoLoggedListener(listener: OnInfoLoggedListener) {
        InnerBlankViewCheck.setOnInfoLoggedListener(listener)
    }

    @JvmOverloads
    fun asyncCheck(
            view: View,
            type: String,
            extraHandler: BaseViewChecker? = null,
            extras: JSONObject? = null,
            listener: OnCheckListener? = null,
            infoLoggedListener: OnInfoLoggedListener? = null,
            delayMillis: Long = 3000
    ) {
        InnerBlankViewCheck.asyncCheck(
            view,
            type,
            extraHandler,
            extras,
            listener,
            infoLoggedListener,
            delayMillis
        )
    }

    /**
     * Same check with no per-call logging listener, so DataCollectRunnable falls back to the
     * global one.
     */
    @Deprecated("use InnerBlankViewCheck.asyncCheck(view, type, extraHandler, extras, listener, null, delayMillis) instead", ReplaceWith("InnerBlankViewCheck.asyncCheck(view, type, extraHandler, extras, listener, null, delayMillis)"))
    fun asyncCheck(
        view: View,
        type: String,
        extraHandler: BaseViewChecker?,
        extras: JSONObject?,
        listener: OnCheckListener?,
        delayMillis: Long
    ) {
        InnerBlankViewCheck.asyncCheck(
            view,
            type,
            extraHandler,
            extras,
            listener,
            null,
            delayMillis
        )
    }

    /**
     * Collection runs on the calling thread, and the result is still delivered through the
     * handler.
     */
    @JvmOverloads
    fun syncCheck(
            view: View,
            type: String,
            extraHandler: BaseViewChecker? = null,
            extras: JSONObject? = null,
            listener: OnCheckListener? = null,
            infoLoggedListener: OnInfoLoggedListener? = null
    ) {
        InnerBlankViewCheck.syncCheck(
            view,
            type,
            extraHandler,
            extras,
            listener,
            infoLoggedListener
        )
    }

    fun addAdvancedChecker(checker: BaseViewChecker) {
        InnerBlankViewCheck.addAdvancedChecker(checker)
    }

    /**
     * A view implementing this gets one mark for its whole bounds; handle checks it after the
     * extra handler and before all other checkers, and then returns.
     */
    interface Checkable {
        fun onCheck(): Int
    }

    /**
     * total is the number of grid cells, validate the cells marked MARK_VALIDATE, and invalidate
     * the rest.
     */
    abstract class OnCheckListener {
        abstract fun onResult(
                view: View,
                type: String,
                total: Int,
                validate: Int,
                invalidate: Int,
                extras: JSONObject?
        )
    }

    /**
     * All callbacks do nothing unless overridden; costs are wall-clock milliseconds.
     */
    abstract class OnInfoLoggedListener {

        open fun onDataCollectFinish(type: String, cost: Long) {
        }

        open fun onDataCalculateFinish(type: String, cost: Long) {
        }

        open fun onFindUnknownView(view: View) {
        }
    }

    /**
     * onCheck returns true to claim the view, which stops handle from trying further checkers; the
     * checker itself must fill mapInfo.
     */
    abstract class BaseViewChecker {

        companion object {
            fun checkDrawable(drawable: Drawable?) = UGCBlankViewUtils.checkDrawable(drawable)

            fun assertVisible(view: View) = UGCBlankViewUtils.assertVisible(view)
        }

        abstract fun onCheck(
            mapInfo: MapInfo,
            view: View,
            startX: Int,
            startY: Int,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            extraHandler: BaseViewChecker?
        ): Boolean
    }

    abstract class SimpleViewChecker<T : View> : BaseViewChecker() {
        open fun ignoreBackground(view: T) = false

        abstract fun findMatchedView(view: View): T?

        abstract fun onCheck(view: T): Int

        override fun onCheck(
            mapInfo: MapInfo,
            view: View,
            startX: Int,
            startY: Int,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            extraHandler: BaseViewChecker?
        ): Boolean {
            // A matching view is always claimed, even if it ends up recording no mark.
            val match = findMatchedView(view)
            if (match != null) {
                // The check uses the original view, while onCheck and ignoreBackground receive the
                // matched one.
                val mark = if (assertVisible(view)) {
                    MARK_DEFAULT
                } else {
                    var result = onCheck(match)
                    // The background is consulted only when the typed check gave MARK_DEFAULT and
                    // the background isn't ignored.
                    if (result == MARK_DEFAULT && !ignoreBackground(match)) {
                        result = checkDrawable(view.background)
                    }
                    result
                }
                mapInfo.fill(left, top, right, bottom, mark)
                return true
            }
            // Returning false lets handle try the next checker.
            return false
        }

    }
}
