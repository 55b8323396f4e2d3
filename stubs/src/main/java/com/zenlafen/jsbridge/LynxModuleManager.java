// Stand-in for the template engine's module registry (com.zenlafen.jsbridge): makes each registered module once and calls its @LynxMethod by name, as a template does.
package com.zenlafen.jsbridge;

import android.content.Context;

import com.zenlafen.react.bridge.ReadableMap;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LynxModuleManager {
  /** A module class with the param it is created with. */
  public static class ModuleEntry {
    public final Class<? extends LynxModule> moduleClass;
    public final Object param;

    public ModuleEntry(Class<? extends LynxModule> moduleClass, Object param) {
      this.moduleClass = moduleClass;
      this.param = param;
    }
  }

  private final Context mContext;
  private final Map<String, ModuleEntry> mEntries = new LinkedHashMap<>();
  private final Map<String, LynxModule> mInstances = new HashMap<>();

  public LynxModuleManager(Context context) {
    mContext = context;
  }

  public void register(String name, Class<? extends LynxModule> moduleClass, Object param) {
    mEntries.put(name, new ModuleEntry(moduleClass, param));
    mInstances.remove(name);
  }

  public void registerAll(Map<String, ModuleEntry> entries) {
    for (Map.Entry<String, ModuleEntry> e : entries.entrySet()) {
      register(e.getKey(), e.getValue().moduleClass, e.getValue().param);
    }
  }

  /** The module registered under the name, made on first use; null when none is registered. */
  public synchronized LynxModule getModule(String name) {
    LynxModule module = mInstances.get(name);
    ModuleEntry entry = mEntries.get(name);
    if (module == null && entry != null) {
      module = newModule(entry);
      mInstances.put(name, module);
    }
    return module;
  }

  private LynxModule newModule(ModuleEntry entry) {
    try {
      for (java.lang.reflect.Constructor<?> c : entry.moduleClass.getConstructors()) {
        if (c.getParameterTypes().length == 2) return (LynxModule) c.newInstance(mContext, entry.param);
      }
      return entry.moduleClass.getConstructor(Context.class).newInstance(mContext);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("cannot create module " + entry.moduleClass.getName(), e);
    }
  }

  /**
   * Calls the module's @LynxMethod of that name with the template's arguments. A map argument is
   * turned into the method's own parameter class when the method takes one (public fields filled by
   * name).
   */
  public Object callFunction(String moduleName, String methodName, Object... args) {
    LynxModule module = getModule(moduleName);
    if (module == null) {
      throw new IllegalArgumentException("module not registered: " + moduleName);
    }
    for (Method m : module.getClass().getMethods()) {
      if (!m.getName().equals(methodName) || !m.isAnnotationPresent(LynxMethod.class)
          || m.getParameterTypes().length != args.length) {
        continue;
      }
      Object[] converted = new Object[args.length];
      for (int i = 0; i < args.length; i++) {
        converted[i] = convert(args[i], m.getParameterTypes()[i]);
      }
      try {
        return m.invoke(module, converted);
      } catch (InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) throw (RuntimeException) cause;
        throw new RuntimeException(cause);
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
    throw new IllegalArgumentException("no @LynxMethod " + methodName + " on " + moduleName);
  }

  private static Object convert(Object arg, Class<?> type) {
    if (arg == null || type.isInstance(arg) || type.isPrimitive() || !(arg instanceof Map)) {
      return arg;
    }
    try {
      Object bean = type.getDeclaredConstructor().newInstance();
      Map<?, ?> map = arg instanceof ReadableMap ? ((ReadableMap) arg).toHashMap() : (Map<?, ?>) arg;
      for (Field f : type.getFields()) {
        if (Modifier.isStatic(f.getModifiers()) || !map.containsKey(f.getName())) continue;
        Object v = map.get(f.getName());
        if (v instanceof String && f.getType() == byte[].class) v = ((String) v).getBytes();
        if (v instanceof Number && f.getType() == int.class) v = ((Number) v).intValue();
        f.set(bean, v);
      }
      return bean;
    } catch (ReflectiveOperationException e) {
      return arg;
    }
  }
}
