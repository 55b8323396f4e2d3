/*
 * Measures how much of a view is covered by content and reports the result to a listener.
 * asyncCheck posts a DataCollectRunnable to the handler after a delay, and syncCheck runs one at
 * once. That runnable builds a MapInfo the size of the view and passes the root to handle, where
 * checkers mark rectangles. It then posts a DataCalculateRunnable, which counts the marked cells,
 * reports them and may add the flag overlay. The handler, check listener and logging listener set
 * through the setters are shared defaults, used whenever a call passes null.
 */
package com.bytedance.ugc.blankcheck

import android.os.Handler
import android.view.View
import com.bytedance.ugc.blankcheck.check.FlagViewChecker
import com.bytedance.ugc.blankcheck.check.ImageViewChecker
import com.bytedance.ugc.blankcheck.check.ProgressBarChecker
import com.bytedance.ugc.blankcheck.check.TextViewChecker
import com.bytedance.ugc.blankcheck.check.ViewChecker
import com.bytedance.ugc.blankcheck.check.ViewGroupChecker
import com.bytedance.ugc.blankcheck.check.ViewStubChecker
import com.bytedance.ugc.glue.UGCTools
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object InnerBlankViewCheck {

    /**
     * In handle, these are tried in list order after the advanced checkers, and the first whose
     * onCheck returns true ends the loop, so reordering changes which checker claims a view.
     */
    private val defaultViewHandlers = mutableListOf<UGCBlankViewCheck.BaseViewChecker>(
        ViewGroupChecker,
        TextViewChecker,
        ImageViewChecker,
        ProgressBarChecker,
        ViewStubChecker,
        ViewChecker,
        FlagViewChecker
    )

    /**
     * Iteration in handle works on a snapshot of this list, so addAdvancedChecker can run while a
     * check is iterating.
     */
    private val advancedHandlers = CopyOnWriteArrayList<UGCBlankViewCheck.BaseViewChecker>()

    private var defaultHandler: Handler? = null

    /**
     * Read on every access, so setDefaultHandler affects later posts, including the calculation
     * post made from inside a collect run.
     */
    private val handler
        get() = defaultHandler ?: UGCTools.mainHandler

    /**
     * Fallback for calls that pass no listener; if this is also null, DataCollectRunnable returns
     * before collecting anything.
     */
    private var defaultOnCheckListener: UGCBlankViewCheck.OnCheckListener? = null

    private var onInfoLoggedListener: UGCBlankViewCheck.OnInfoLoggedListener? = null

    fun setDefaultHandler(handler: Handler) {
        defaultHandler = handler
    }

    fun setDefaultOnCheckListener(listener: UGCBlankViewCheck.OnCheckListener) {
        defaultOnCheckListener = listener
    }

    fun setOnInfoLoggedListener(listener: UGCBlankViewCheck.OnInfoLoggedListener) {
        onInfoLoggedListener = listener
    }

    fun addAdvancedChecker(checker: UGCBlankViewCheck.BaseViewChecker) {
        advancedHandlers.add(checker)
    }

    fun asyncCheck(
        view: View,
        type: String,
        extraHandler: UGCBlankViewCheck.BaseViewChecker?,
        extras: JSONObject?,
        listener: UGCBlankViewCheck.OnCheckListener?,
        infoLoggedListener: UGCBlankViewCheck.OnInfoLoggedListener?,
        delayMillis: Long
    ) {
        // Collection runs later on the handler's thread, and the view's size is read only when the
        // runnable runs, not at call time.
        handler.postDelayed(
            DataCollectRunnable(
                view,
                type,
                extraHandler,
                extras,
                listener,
                infoLoggedListener
            ), delayMillis
        )
    }

    fun syncCheck(
        view: View,
        type: String,
        extraHandler: UGCBlankViewCheck.BaseViewChecker?,
        extras: JSONObject?,
        listener: UGCBlankViewCheck.OnCheckListener?,
        infoLoggedListener: UGCBlankViewCheck.OnInfoLoggedListener?
    ) {
        // Collection runs on the calling thread, but the calculation step is still posted to the
        // handler, so onResult arrives later.
        DataCollectRunnable(view, type, extraHandler, extras, listener, infoLoggedListener).run()
    }

    /**
     * Marks the region left, top, right, bottom of view in mapInfo. startX, startY and
     * extraHandler are passed through unchanged to each checker. If no checker claims the view,
     * nothing is filled, so its area counts as unmarked in report.
     */
    fun handle(
        mapInfo: MapInfo,
        view: View,
        startX: Int,
        startY: Int,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        extraHandler: UGCBlankViewCheck.BaseViewChecker?
    ) {
        // Checkers are tried in order: extra handler, Checkable views, advanced, then default ones
        if (extraHandler != null && extraHandler.onCheck(
                mapInfo,
                view,
                startX,
                startY,
                left,
                top,
                right,
                bottom,
                extraHandler
            )
        ) {
            // An extra handler that claims the view skips all other checks, including Checkable.
            return
        } else if (view is UGCBlankViewCheck.Checkable) {
            // The view's own mark covers its whole rectangle; MARK_DEFAULT records nothing,
            // because of MapInfo.fill.
            mapInfo.fill(left, top, right, bottom, view.onCheck())
            return
        }
        advancedHandlers.forEach {
            if (it.onCheck(
                    mapInfo,
                    view,
                    startX,
                    startY,
                    left,
                    top,
                    right,
                    bottom,
                    extraHandler
                )
            ) {
                return@handle
            }
        }
        defaultViewHandlers.forEach {
            if (it.onCheck(
                    mapInfo,
                    view,
                    startX,
                    startY,
                    left,
                    top,
                    right,
                    bottom,
                    extraHandler
                )
            ) {
                return@handle
            }
        }
        // Only the global logging listener is notified here, not the per-call one.
        onInfoLoggedListener?.onFindUnknownView(view)
    }

    class DataCollectRunnable(
        private val view: View,
        private val type: String,
        private val extraHandler: UGCBlankViewCheck.BaseViewChecker?,
        private val extras: JSONObject?,
        private val listener: UGCBlankViewCheck.OnCheckListener?,
        private val infoLoggedListener: UGCBlankViewCheck.OnInfoLoggedListener?
    ) : Runnable {
        override fun run() {
            val time = System.currentTimeMillis()
            // Either listener may be null, but without a check listener the run ends before
            // collection and before any logging.
            val onCheckListener = listener ?: defaultOnCheckListener ?: return
            val loggedListener = infoLoggedListener ?: onInfoLoggedListener
            // The root region spans (0,0) to (width,height) in the view's own coordinates.
            val mapInfo = MapInfo(view.width, view.height)
            InnerBlankViewCheck.handle(
                mapInfo,
                view,
                0,
                0,
                0,
                0,
                view.width,
                view.height,
                extraHandler
            )
            // Calculation is queued rather than run inline, so the cost logged below covers
            // collection and the post only.
            handler.post(
                DataCalculateRunnable(
                    mapInfo,
                    view,
                    type,
                    extras,
                    onCheckListener,
                    loggedListener
                )
            )
            loggedListener?.onDataCollectFinish(type, System.currentTimeMillis() - time)
        }
    }

    class DataCalculateRunnable(
        private val mapInfo: MapInfo,
        private val view: View,
        private val type: String,
        private val extras: JSONObject?,
        private val listener: UGCBlankViewCheck.OnCheckListener,
        private val infoLoggedListener: UGCBlankViewCheck.OnInfoLoggedListener?
    ) : Runnable {
        override fun run() {
            val time = System.currentTimeMillis()
            mapInfo.report(view, type, extras, listener)
            infoLoggedListener?.onDataCalculateFinish(type, System.currentTimeMillis() - time)
            // The global flag is read at calculation time; FlagView.draw checks it again on every
            // draw.
            if (UGCBlankViewCheck.showFlagView) {
                mapInfo.show(view)
            }
        }

    }
}
