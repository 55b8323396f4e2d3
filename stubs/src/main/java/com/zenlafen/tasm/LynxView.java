// Stand-in for the template engine's page view (com.zenlafen.tasm): keeps template, data and global props, tells its
// clients how loading went, creates UIs for tags from its behaviors, sets their props and calls their methods and the
// registered modules by name, as a page would.
package com.zenlafen.tasm;

import android.content.Context;
import android.util.Pair;
import android.widget.FrameLayout;

import com.zenlafen.jsbridge.LynxModuleManager;
import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.JavaOnlyArray;
import com.zenlafen.react.bridge.JavaOnlyMap;
import com.zenlafen.react.bridge.ReadableArray;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.Behavior;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.LynxProp;
import com.zenlafen.tasm.behavior.LynxUIMethod;
import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;
import com.zenlafen.tasm.behavior.utils.LynxUIMethodInvoker;
import com.zenlafen.tasm.provider.AbsTemplateProvider;
import com.zenlafen.tasm.utils.UIThreadUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LynxView extends FrameLayout {
  private final LynxViewBuilder mBuilder;
  private final LynxContext mLynxContext;
  private final LynxModuleManager mModuleManager;
  private final Map<String, Behavior> mBehaviors = new HashMap<>();
  private final List<LynxViewClient> mClients = new CopyOnWriteArrayList<>();
  private final List<Pair<String, JavaOnlyArray>> mGlobalEvents = new CopyOnWriteArrayList<>();
  private final List<LynxBaseUI> mUIs = new ArrayList<>();
  private final Map<String, Object> mGlobalProps = new HashMap<>();
  private TemplateData mTemplateData = TemplateData.empty();
  private String mTemplateUrl;
  private byte[] mTemplate;
  private boolean mDestroyed;

  public LynxView(Context context, LynxViewBuilder builder) {
    super(context);
    mBuilder = builder;
    mLynxContext = new LynxContext(context);
    mLynxContext.setLynxView(this);
    mModuleManager = new LynxModuleManager(mLynxContext);
    mModuleManager.registerAll(LynxEnv.inst().getModuleEntries());
    mModuleManager.registerAll(builder.modules);
    for (Behavior b : LynxEnv.inst().getBehaviors()) mBehaviors.put(b.getName(), b);
    for (Behavior b : builder.behaviors) mBehaviors.put(b.getName(), b);
  }

  public LynxContext getLynxContext() { return mLynxContext; }
  public LynxViewBuilder getBuilder() { return mBuilder; }
  public String getTemplateUrl() { return mTemplateUrl; }
  public byte[] getTemplate() { return mTemplate; }
  public TemplateData getTemplateData() { return mTemplateData; }
  public Map<String, Object> getGlobalProps() { return mGlobalProps; }
  public List<Pair<String, JavaOnlyArray>> getGlobalEvents() { return mGlobalEvents; }
  public boolean isDestroyed() { return mDestroyed; }

  public void addLynxViewClient(LynxViewClient client) {
    if (client != null && !mClients.contains(client)) mClients.add(client);
  }

  /** Loads the template through LynxEnv's template provider, then renders it. */
  public void renderTemplateUrl(final String url, final TemplateData data) {
    mTemplateUrl = url;
    AbsTemplateProvider provider = LynxEnv.inst().getTemplateProvider();
    if (provider == null) {
      loadFailed(url, "no template provider for " + url);
      return;
    }
    provider.loadTemplate(url, new AbsTemplateProvider.Callback() {
      @Override
      public void onSuccess(final byte[] template) {
        UIThreadUtils.runOnUiThread(() -> renderTemplateWithBaseUrl(template, data, url));
      }

      @Override
      public void onFailed(final String msg) {
        UIThreadUtils.runOnUiThread(() -> loadFailed(url, msg));
      }
    });
  }

  public void renderTemplateUrl(String url, String jsonData) {
    renderTemplateUrl(url, TemplateData.fromString(jsonData));
  }

  public void renderTemplate(byte[] template, TemplateData data) {
    renderTemplateWithBaseUrl(template, data, mTemplateUrl);
  }

  /** An empty template fails to load; any other is kept with its data and the page counts as shown. */
  public void renderTemplateWithBaseUrl(byte[] template, TemplateData data, String baseUrl) {
    mTemplateUrl = baseUrl;
    if (template == null || template.length == 0) {
      loadFailed(baseUrl, "template is empty");
      return;
    }
    mTemplate = template;
    mTemplateData = data == null ? TemplateData.empty() : data;
    for (LynxViewClient c : mClients) c.onPageStart(baseUrl);
    for (LynxViewClient c : mClients) c.onLoadSuccess();
    for (LynxViewClient c : mClients) c.onFirstScreen();
    if (mBuilder.enableJSRuntime) {
      for (LynxViewClient c : mClients) c.onRuntimeReady();
    }
  }

  private void loadFailed(String url, String msg) {
    LynxError error = new LynxError(100, msg);
    for (LynxViewClient c : mClients) c.onReceivedError(error);
    for (LynxViewClient c : mClients) c.onLoadFailed(msg);
  }

  /** Reloads the kept template with new data. */
  public void reloadTemplate(TemplateData data) {
    if (mTemplate != null) renderTemplateWithBaseUrl(mTemplate, data, mTemplateUrl);
  }

  public void updateData(TemplateData data) {
    mTemplateData.updateWithTemplateData(data);
    for (LynxViewClient c : mClients) c.onDataUpdated();
    for (LynxViewClient c : mClients) c.onPageUpdate();
  }

  public void updateData(Map<String, Object> data) {
    updateData(TemplateData.fromMap(data));
  }

  public void updateData(String json) {
    updateData(TemplateData.fromString(json));
  }

  public void setGlobalProps(Map<String, Object> props) {
    mGlobalProps.clear();
    if (props != null) mGlobalProps.putAll(props);
  }

  public void updateGlobalProps(Map<String, Object> props) {
    if (props != null) mGlobalProps.putAll(props);
  }

  public void updateGlobalProps(TemplateData props) {
    if (props != null) mGlobalProps.putAll(props.toMap());
  }

  public void sendGlobalEvent(String name, JavaOnlyArray params) {
    mGlobalEvents.add(new Pair<>(name, params));
  }

  /** The stand-in draws nothing, so there is nothing pending to flush. */
  public void syncFlush() {}

  public void destroy() {
    if (mDestroyed) return;
    mDestroyed = true;
    for (LynxBaseUI ui : mUIs) ui.destroy();
    mUIs.clear();
    for (LynxViewClient c : mClients) c.onDestroy();
    for (LynxViewClient c : mClients) c.onLynxViewAndJSRuntimeDestroy();
  }

  // ---- what a page does through the engine ----

  /** Creates the UI of a tag from the behaviors this view was given; null for an unknown tag. */
  public LynxBaseUI createUI(String tag) {
    Behavior behavior = mBehaviors.get(tag);
    if (behavior == null) return null;
    LynxBaseUI ui = behavior.createUI(mLynxContext);
    ui.setSign(mUIs.size() + 1, tag);
    mUIs.add(ui);
    return ui;
  }

  /** Sets props through the UI class's own $$PropsSetter, else through its @LynxProp methods. */
  public void updateProps(LynxBaseUI ui, Map<String, Object> props) {
    JavaOnlyMap map = JavaOnlyMap.from(props);
    StylesDiffMap diff = new StylesDiffMap(map);
    Object setter = generated(ui.getClass(), "$$PropsSetter");
    try {
      if (setter != null) {
        Method m = setter.getClass().getMethod("setProperty", LynxBaseUI.class, String.class, StylesDiffMap.class);
        for (String key : map.keySet()) m.invoke(setter, ui, key, diff);
        return;
      }
      for (Method m : ui.getClass().getMethods()) {
        LynxProp prop = m.getAnnotation(LynxProp.class);
        if (prop != null && map.containsKey(prop.name()) && m.getParameterTypes().length == 1) {
          m.invoke(ui, propValue(map, prop.name(), m.getParameterTypes()[0]));
        }
      }
    } catch (InvocationTargetException e) {
      throw rethrow(e);
    } catch (IllegalAccessException | NoSuchMethodException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Object propValue(JavaOnlyMap map, String key, Class<?> type) {
    if (type == boolean.class) return map.getBoolean(key, false);
    if (type == int.class) return map.getInt(key, 0);
    if (type == long.class) return map.getLong(key, 0L);
    if (type == float.class) return (float) map.getDouble(key, 0);
    if (type == double.class) return map.getDouble(key, 0);
    if (type == String.class) return map.getString(key);
    if (type == ReadableMap.class) return map.getMap(key);
    if (type == ReadableArray.class) return map.getArray(key);
    return map.get(key);
  }

  /** Calls a UI method through the UI class's own $$MethodInvoker, else its @LynxUIMethod; unknown gives code 3. */
  @SuppressWarnings("unchecked")
  public void invokeUIMethod(LynxBaseUI ui, String method, ReadableMap params, Callback callback) {
    Object invoker = generated(ui.getClass(), "$$MethodInvoker");
    if (invoker instanceof LynxUIMethodInvoker) {
      ((LynxUIMethodInvoker<LynxBaseUI>) invoker).invoke(ui, method, params, callback);
      return;
    }
    try {
      for (Method m : ui.getClass().getMethods()) {
        if (!m.getName().equals(method) || !m.isAnnotationPresent(LynxUIMethod.class)) continue;
        Class<?>[] types = m.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) args[i] = types[i] == Callback.class ? callback : params;
        m.invoke(ui, args);
        return;
      }
    } catch (InvocationTargetException e) {
      throw rethrow(e);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    if (callback != null) callback.invoke(LynxBaseUI.METHOD_NOT_FOUND);
  }

  /** Calls a registered module's @LynxMethod by name, as the page's script does. */
  public Object callModule(String module, String method, Object... args) {
    return mModuleManager.callFunction(module, method, args);
  }

  public LynxModuleManager getModuleManager() { return mModuleManager; }

  private static Object generated(Class<?> uiClass, String suffix) {
    try {
      return Class.forName(uiClass.getName() + suffix, true, uiClass.getClassLoader())
          .getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      return null;
    }
  }

  private static RuntimeException rethrow(InvocationTargetException e) {
    Throwable cause = e.getCause();
    return cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
  }
}
