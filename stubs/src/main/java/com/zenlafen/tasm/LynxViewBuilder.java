// Stand-in for the template engine's view builder (com.zenlafen.tasm): keeps the settings a LynxView is built with.
package com.zenlafen.tasm;

import android.content.Context;

import com.zenlafen.jsbridge.LynxModule;
import com.zenlafen.jsbridge.LynxModuleManager;
import com.zenlafen.tasm.behavior.Behavior;
import com.zenlafen.tasm.component.DynamicComponentFetcher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LynxViewBuilder {
  private static Float sDefaultDensity;

  LynxGroup lynxGroup;
  final Map<String, LynxModuleManager.ModuleEntry> modules = new LinkedHashMap<>();
  final List<Behavior> behaviors = new ArrayList<>();
  float fontScale = 1f;
  int presetWidthSpec;
  int presetHeightSpec;
  int screenWidth;
  int screenHeight;
  boolean enableJSRuntime = true;
  boolean enableCreateViewAsync;
  boolean enablePendingJsTask;
  boolean enableLayoutSafepoint;
  boolean enableUserCodeCache;
  ThreadStrategyForRendering threadStrategy = ThreadStrategyForRendering.ALL_ON_UI;
  DynamicComponentFetcher dynamicComponentFetcher;
  private String codeCacheSourceUrl;

  public LynxViewBuilder() {}

  public static void setDefaultDensity(Float density) { sDefaultDensity = density; }
  public static Float getDefaultDensity() { return sDefaultDensity; }

  public LynxViewBuilder setLynxGroup(LynxGroup group) {
    lynxGroup = group;
    return this;
  }

  public LynxGroup getLynxGroup() { return lynxGroup; }

  public LynxViewBuilder setPresetMeasuredSpec(int widthSpec, int heightSpec) {
    presetWidthSpec = widthSpec;
    presetHeightSpec = heightSpec;
    return this;
  }

  public LynxViewBuilder registerModule(String name, Class<? extends LynxModule> module) {
    return registerModule(name, module, null);
  }

  public LynxViewBuilder registerModule(String name, Class<? extends LynxModule> module, Object param) {
    modules.put(name, new LynxModuleManager.ModuleEntry(module, param));
    return this;
  }

  public LynxViewBuilder addBehaviors(List<Behavior> list) {
    if (list != null) behaviors.addAll(list);
    return this;
  }

  public LynxViewBuilder setFontScale(float scale) {
    fontScale = scale;
    return this;
  }

  public float getFontScale() { return fontScale; }

  public LynxViewBuilder setScreenSize(int width, int height) {
    screenWidth = width;
    screenHeight = height;
    return this;
  }

  public LynxViewBuilder setEnableJSRuntime(boolean enable) {
    enableJSRuntime = enable;
    return this;
  }

  public LynxViewBuilder setEnableCreateViewAsync(boolean enable) {
    enableCreateViewAsync = enable;
    return this;
  }

  public LynxViewBuilder setEnablePendingJsTask(boolean enable) {
    enablePendingJsTask = enable;
    return this;
  }

  public LynxViewBuilder setEnableLayoutSafepoint(boolean enable) {
    enableLayoutSafepoint = enable;
    return this;
  }

  public LynxViewBuilder setThreadStrategyForRendering(ThreadStrategyForRendering strategy) {
    threadStrategy = strategy;
    return this;
  }

  public LynxViewBuilder setDynamicComponentFetcher(DynamicComponentFetcher fetcher) {
    dynamicComponentFetcher = fetcher;
    return this;
  }

  public LynxViewBuilder setEnableUserCodeCache(boolean enable) {
    enableUserCodeCache = enable;
    return this;
  }

  public String getCodeCacheSourceUrl() { return codeCacheSourceUrl; }
  public void setCodeCacheSourceUrl(String url) { codeCacheSourceUrl = url; }

  final Map<String, com.zenlafen.tasm.provider.LynxResourceProvider> resourceProviders = new LinkedHashMap<>();

  public LynxViewBuilder setResourceProvider(String kind, com.zenlafen.tasm.provider.LynxResourceProvider provider) {
    resourceProviders.put(kind, provider);
    return this;
  }

  public boolean isEnableJSRuntime() { return enableJSRuntime; }
  public List<Behavior> getBehaviors() { return behaviors; }
  public int getPresetWidthSpec() { return presetWidthSpec; }
  public int getPresetHeightSpec() { return presetHeightSpec; }
  public ThreadStrategyForRendering getThreadStrategy() { return threadStrategy; }

  public LynxView build(Context context) {
    return new LynxView(context, this);
  }
}
