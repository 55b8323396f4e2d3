// Stand-in for the template engine's global environment (com.zenlafen.tasm): keeps the modules, behaviors, template
// provider and settings that every LynxView starts from, and whether the engine was initialised.
package com.zenlafen.tasm;

import android.content.Context;

import com.zenlafen.jsbridge.LynxModule;
import com.zenlafen.jsbridge.LynxModuleManager;
import com.zenlafen.tasm.behavior.Behavior;
import com.zenlafen.tasm.behavior.BehaviorBundle;
import com.zenlafen.tasm.provider.AbsTemplateProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LynxEnv {
  public static final String VERSION = "2.0.0";
  private static final LynxEnv sInstance = new LynxEnv();

  private final Map<String, LynxModuleManager.ModuleEntry> mModules = new LinkedHashMap<>();
  private final List<Behavior> mBehaviors = new ArrayList<>();
  private volatile boolean mHasInited;
  private AbsTemplateProvider mTemplateProvider;
  private Object mResProvider;
  private Object mBackgroundImageLoader;
  private Object mCanvasProvider;
  private boolean mCheckPropsSetter = true;
  private boolean mLynxDebug;
  private boolean mDevtool;

  public static LynxEnv inst() {
    return sInstance;
  }

  /** Starts the engine once; later calls only add what they bring. */
  public synchronized void init(Context context, INativeLibraryLoader libraryLoader,
      AbsTemplateProvider templateProvider, BehaviorBundle behaviorBundle, Object extra) {
    if (templateProvider != null) mTemplateProvider = templateProvider;
    if (behaviorBundle != null) addBehaviors(behaviorBundle.create());
    mHasInited = true;
  }

  public boolean hasInited() { return mHasInited; }

  /** No native library is needed by the stand-in: it counts as loaded once init ran. */
  public boolean isNativeLibraryLoaded() { return mHasInited; }

  public String getLynxVersion() { return VERSION; }

  public synchronized void registerModule(String name, Class<? extends LynxModule> module) {
    registerModule(name, module, null);
  }

  public synchronized void registerModule(String name, Class<? extends LynxModule> module, Object param) {
    mModules.put(name, new LynxModuleManager.ModuleEntry(module, param));
  }

  public synchronized Map<String, LynxModuleManager.ModuleEntry> getModuleEntries() {
    return new LinkedHashMap<>(mModules);
  }

  public synchronized void addBehaviors(List<Behavior> behaviors) {
    if (behaviors != null) mBehaviors.addAll(behaviors);
  }

  public synchronized List<Behavior> getBehaviors() { return new ArrayList<>(mBehaviors); }

  public AbsTemplateProvider getTemplateProvider() { return mTemplateProvider; }

  public void setResProvider(Object provider) { mResProvider = provider; }

  public void setBackgroundImageLoader(Object loader) { mBackgroundImageLoader = loader; }

  public void setCanvasProvider(Object provider) { mCanvasProvider = provider; }
  public Object getCanvasProvider() { return mCanvasProvider; }

  public void setCheckPropsSetter(boolean check) { mCheckPropsSetter = check; }
  public boolean isCheckPropsSetter() { return mCheckPropsSetter; }

  public void enableLynxDebug(boolean enable) { mLynxDebug = enable; }

  public void enableDevtool(boolean enable) { mDevtool = enable; }
  public boolean isDevtoolEnabled() { return mDevtool; }
}
