/*
 * Adds a debug label under a LynxView when the POI debug service asks for Lynx tags. attachToView
 * checks the view, its parent and the service flag, then posts attachToViewInner. That method adds
 * at most one label per parent, places it bottom-left by parent type, and sets a click that turns
 * on Stark or opens its panel for the view.
 */
package com.bytedance.ies.ugc.aweme.cube.debug

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.ies.stark.framework.Stark
import com.bytedance.ies.ugc.aweme.cube.api.debug.CubeLynxTagData
import com.zenlafen.tasm.LynxView
import com.ss.android.ugc.aweme.base.utils.UnitUtils
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.poi.service.IPoiDebugService
import m.l.lynx.svs.impl.R

class CubeLynxTagView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    companion object {

        /**
         * Ten dp converted to pixels once, used for both the left and bottom margins.
         */
        private val CUBE_LYNX_TAG_MARGIN = UnitUtils.dp2px(10.0)

        /**
         * Does nothing unless the view exists, has a context and a ViewGroup parent, and the debug
         * service is registered and returns true from shouldShowLynxTag.
         */
        fun attachToView(lynxView: LynxView?, data: CubeLynxTagData?) {
            val context = lynxView?.context
            val parentView = lynxView?.parent as? ViewGroup
            val poiDebugService = ServiceManager.get().getService(IPoiDebugService::class.java)
            val showTag = poiDebugService != null && poiDebugService.shouldShowLynxTag()
            if (lynxView != null && context != null && parentView != null && showTag) {
                // Uses data's string form, so a null data gives the label text Cube(null).
                val tagText = "Cube($data)"
                // The label is added later from the view's message queue, not inside the caller's
                // current call.
                lynxView.post {
                    attachToViewInner(tagText, lynxView, parentView)
                }
            }
        }

        private fun attachToViewInner(tagText: String, lynxView: LynxView, parentView: ViewGroup) {
            // 避免重复添加
            val alreadyHasTag = (0 until parentView.childCount).any {
                parentView.getChildAt(it) is CubeLynxTagView
            }
            if (alreadyHasTag) {
                return
            }

            var layoutParams: ViewGroup.LayoutParams
            // 解析父视图的类型
            when (parentView) {
                is FrameLayout -> {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.gravity = Gravity.START or Gravity.BOTTOM
                    layoutParams.leftMargin = CUBE_LYNX_TAG_MARGIN
                    layoutParams.bottomMargin = CUBE_LYNX_TAG_MARGIN
                }

                is RelativeLayout -> {
                    layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    layoutParams.leftMargin = CUBE_LYNX_TAG_MARGIN
                    layoutParams.bottomMargin = CUBE_LYNX_TAG_MARGIN
                }

                else -> {
                    Toast.makeText(lynxView.context, "LynxView非法父视图，不显示tag", Toast.LENGTH_SHORT).show()
                    return
                }
            }

            // Inflated without a root, so the LayoutParams chosen above are the ones addView
            // applies.
            val tagView = (LayoutInflater.from(lynxView.context)
                .inflate(R.layout.cube_impl_debug_tag, null) as? CubeLynxTagView)?.apply {
                text = tagText
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Stark failures are swallowed so a tap cannot crash the host; while Stark
                        // reports disabled a tap enables the dev tool, after that a tap opens the
                        // instance panel.
                        runCatching {
                            if (!Stark.isStarkEnabled()) {
                                Stark.switchDevTool(lynxView.context, true)
                            } else {
                                Stark.openInstancePanel(lynxView)
                            }
                        }
                    }
                })
            }
            parentView.addView(tagView, layoutParams)
        }
    }

}
