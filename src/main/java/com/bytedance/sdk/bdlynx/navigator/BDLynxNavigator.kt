/*
 * Tracks open Lynx pages in three shared structures: a stack of page delegates in registration
 * order, a map from page name to every delegate registered under that name, and initial data
 * waiting for a page that has not yet registered. push and replace ask LynxNavigator to open a
 * page and store its data by name. When that page registers, registerLynxPage hands the data to
 * its delegate and clears it. The pop, remove and replace methods call quit on delegates taken
 * from the stack or the name map. getRoutes reads the stack from bottom to top.
 */
package com.bytedance.sdk.bdlynx.navigator

import com.bytedance.sdk.bdlynx.container.BDLynxPageDelegate
import com.zenlafen.jsbridge.Arguments
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.react.bridge.WritableArray
import com.zenlafen.tasm.LynxView
import com.zenlafen.tasm.TemplateData
import com.zenlafen.tasm.navigator.LynxNavigator
import java.util.Stack

/**
 * Lynx 页面的锚点, 控制 Lynx 界面
 */
object BDLynxNavigator {

    // Lynx 页面与名称与容器的映射
    private val bdLynxPageMap = hashMapOf<String, MutableList<BDLynxPageDelegate>>()
    // Lynx 页面栈
    private val bdLynxPageStack = Stack<BDLynxPageDelegate>()
    // 初始化数据
    private val initialDataMap = hashMapOf<String, ReadableMap>()

    /**
     * The delegate is appended to its name's list and pushed, so the stack top is always the
     * newest registered page. The pending data is cleared after it is assigned, so each push's
     * data reaches at most one page.
     */
    fun registerLynxPage(name: String?, lynxPage: LynxView?, delegate: BDLynxPageDelegate) {
        val pageName = name ?: return
        if (lynxPage == null) {
            return
        }
        if (bdLynxPageMap[pageName] == null) {
            bdLynxPageMap[pageName] = mutableListOf(delegate)
        } else {
            bdLynxPageMap[pageName]?.add(delegate)
        }
        bdLynxPageStack.push(delegate)
        delegate.mInitialData = initialDataMap[pageName]
        initialDataMap.remove(pageName)
    }

    /**
     * Does nothing if the name was never registered, even when the delegate is on the stack.
     */
    fun unRegisterLynxPage(delegate: BDLynxPageDelegate, name: String?) {
        val pageName = name ?: return
        if (bdLynxPageMap[pageName] == null) {
            return
        }
        bdLynxPageStack.remove(delegate)
        bdLynxPageMap[pageName]?.remove(delegate)
        initialDataMap.remove(pageName)
    }

    /**
     * A negative index targets the newest page with this name. Otherwise index counts from the
     * stack bottom, where 0 is the first page, and that page quits only if its name matches.
     */
    fun removeLynxPage(name: String, index: Int) {
        if (index < 0) {
            removeLynxPage(name)
        } else {
            bdLynxPageStack.getOrNull(index)?.run {
                if (mPageName == name) {
                    quit()
                }
            }
        }
    }

    fun removeLynxPage(name: String) {
        bdLynxPageMap[name]?.lastOrNull()?.run {
            mDestroyed = true
            quit()
        }
    }

    fun pop(delta: Int, data: ReadableMap){
        // Example: with a stack of 5 and a delta of 2, index is 2, so the page that will be on top
        // after two pops receives data. If delta is at least the stack size, no page is updated.
        val index = bdLynxPageStack.size - delta - 1
        if (index >= 0) {
            bdLynxPageStack.get(index)?.updateLynxView(TemplateData.fromMap(data.toHashMap()))
        }
        // Pops at most delta pages and stops early once the stack is empty.
        for (i in 0 until delta) {
            if (bdLynxPageStack.size > 0) {
                bdLynxPageStack.pop()?.run {
                    mDestroyed = true
                    quit()
                }
            } else {
                break
            }
        }
    }

    fun popAll(){
        while (bdLynxPageStack.size > 0) {
            bdLynxPageStack.pop()?.run {
                quit()
            }
        }
    }

    fun popTo(name: String, data: ReadableMap){
        // Pops until the top page's name matches. If no page matches, the stack empties,
        // lastOrNull returns null and no page is updated.
        while (bdLynxPageStack.size > 0 && bdLynxPageStack.peek()?.mPageName != name) {
            bdLynxPageStack.pop()?.run {
                mDestroyed = true
                quit()
            }
        }
        bdLynxPageStack.lastOrNull()?.updateLynxView(TemplateData.fromMap(data.toHashMap()))
    }

    fun pushLynxPage(pageId: String, data: ReadableMap, routeParams: ReadableMap) {
        LynxNavigator.inst().navigate(pageId, routeParams.toHashMap())
        initialDataMap[pageId] = data
    }

    fun replace(pageName: String, data: ReadableMap, routeParams: ReadableMap) {
        // The index of the current top page is taken before navigate, so the page that quits is
        // the one being replaced.
        val index = bdLynxPageStack.size - 1
        LynxNavigator.inst().navigate(pageName, routeParams.toHashMap())
        initialDataMap[pageName] = data
        bdLynxPageStack.getOrNull(index)?.run {
            mDestroyed = true
            quit()
        }
    }

    fun updateLynxPage(name: String, data: TemplateData) {
        bdLynxPageMap[name]?.forEach { page ->
            page.updateLynxView(data)
        }
    }

    fun getRoutes(): WritableArray {
        val pages = Arguments.createArray();
        // Iterates bottom to top and skips pages already marked destroyed.
        bdLynxPageStack.forEach { page ->
            if (!page.mDestroyed) {
                pages.pushMap(JavaOnlyMap.from(mapOf(
                    "url" to page.mTemplateUrl,
                    "name" to page.mPageName,
                    "routeParams" to page.getQueries()
                )))
            }
        }
        return pages;
    }



}
