/*
 * Gathers Lynx environment settings through a builder and hands them to a config object that
 * exposes them as read-only properties. Callers either use the companion build with a lambda, or
 * create a Builder, call its setters in any order and then call build. The debug and outer devtool
 * flags skip the builder's state and go straight to LynxKitBase.
 */
package com.bytedance.lynx.hybrid.init

import android.app.Application
import com.bytedance.lynx.hybrid.base.ILynxConfig
import com.bytedance.lynx.hybrid.debug.LynxDevtoolProcessor
import com.bytedance.lynx.hybrid.model.LynxModuleWrapper
import com.zenlafen.tasm.INativeLibraryLoader
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.provider.AbsTemplateProvider

/**
 * The constructor is private, so instances come only from Builder.build. The context is a plain
 * parameter and is not kept as a property.
 */
open class LynxConfig private constructor(
    context: Application,
    val isCheckPropsSetter: Boolean,
    val devtoolProcessors: List<LynxDevtoolProcessor>,
    val libraryLoader: INativeLibraryLoader?,
    val templateProvider: AbsTemplateProvider?,
    val globalBehaviors: List<Behavior>,
    val globalModules: Map<String, LynxModuleWrapper>,
    val canvasConfig: ILynxCanvasConfig?,
    val additionInit: LynxEnv.() -> Unit,
    val initLynxFromOther: Boolean
) : ILynxConfig {

    class Builder(var context: Application) {
        /**
         * Defaults to true, so prop setter checks stay on unless setCheckPropsSetter(false) is
         * called.
         */
        private var isCheckPropsSetter = true
        /**
         * Processors accumulate in the order they are added, and duplicates are kept.
         */
        private val devtoolProcessors: MutableList<LynxDevtoolProcessor> = mutableListOf()
        private var libraryLoader: INativeLibraryLoader? = null
        private var templateProvider: AbsTemplateProvider? = null
        private val globalBehaviors: MutableList<Behavior> = mutableListOf()
        /**
         * With putAll, a later addLynxModules call overwrites earlier entries that have the same
         * key.
         */
        private val globalModules: MutableMap<String, LynxModuleWrapper> = mutableMapOf()
        private var initCanvasConfig: ILynxCanvasConfig? = null
        /**
         * Defaults to a no-op lambda, so the config always holds a callable extension even when
         * lynxAdditionInit is never used.
         */
        private var additionInit: LynxEnv.() -> Unit = {}
        private var initLynxFromOther = false

        /**
         * Takes effect immediately in LynxKitBase and is not part of the built config, so it
         * applies even if build is never called.
         */
        fun setDebug(debug: Boolean) {
            LynxKitBase.setDebug(debug)
        }

        fun setOuterDevtoolControl(debug: Boolean) {
            LynxKitBase.setDevtoolOuterControl(debug)
        }

        fun addLynxDevtoolProcessor(lynxDevtoolProcessor: LynxDevtoolProcessor) {
            this.devtoolProcessors.add(lynxDevtoolProcessor)
        }

        fun setLynxLibraryLoader(libraryLoader: INativeLibraryLoader) {
            this.libraryLoader = libraryLoader
        }

        fun setTemplateProvider(templateProvider: AbsTemplateProvider) {
            this.templateProvider = templateProvider
        }

        fun addBehaviors(behaviors: List<Behavior>) {
            this.globalBehaviors.addAll(behaviors)
        }

        fun addLynxModules(modules: Map<String, LynxModuleWrapper>) {
            this.globalModules.putAll(modules)
        }

        fun setCheckPropsSetter(isCheckPropsSetter: Boolean) {
            this.isCheckPropsSetter = isCheckPropsSetter
        }

        fun lynxCanvasConfig(initCanvasConfig: ILynxCanvasConfig) {
            this.initCanvasConfig = initCanvasConfig
        }

        /**
         * add addition init operation for lynx env
         * @param addition
         */
        fun lynxAdditionInit(addition: LynxEnv.() -> Unit) {
            // Replaces any earlier lambda instead of chaining it, so only the last one passed is
            // kept.
            this.additionInit = addition
        }

        /**
         * whether the lynx env is initialized by another module, default is false
         * @param initLynxFromOther
         */
        fun setInitLynxFromOther(initLynxFromOther: Boolean) {
            this.initLynxFromOther = initLynxFromOther
        }

        /**
         * Each call creates a new LynxConfig, but every config receives the same list and map
         * instances this builder holds.
         */
        fun build(): LynxConfig {
            return LynxConfig(
                context,
                isCheckPropsSetter,
                devtoolProcessors,
                libraryLoader,
                templateProvider,
                globalBehaviors,
                globalModules,
                initCanvasConfig,
                additionInit,
                initLynxFromOther
            )
        }
    }

    companion object {
        /**
         * The block runs with the builder as its receiver. For example, build(app) {
         * setCheckPropsSetter(false) } returns a config whose isCheckPropsSetter is false.
         */
        fun build(context: Application, block: Builder.() -> Unit) =
            Builder(context).apply(block).build()
    }
}
