// Stand-in for the template engine's base of every UI element (com.zenlafen.tasm.behavior.ui).
package com.zenlafen.tasm.behavior.ui;

import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.JavaOnlyMap;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.event.EventsListener;

import java.util.HashMap;
import java.util.Map;

public abstract class LynxBaseUI {
  /** Answer codes of a UI method, as the page receives them. */
  public static final int SUCCESS = 0;
  public static final int METHOD_NOT_FOUND = 3;

  protected LynxContext mContext;
  private int mSign;
  private String mTagName;
  private Map<String, EventsListener> mEvents = new HashMap<>();
  private boolean mDestroyed;

  public LynxBaseUI(LynxContext context) {
    mContext = context;
  }

  public LynxContext getLynxContext() { return mContext; }
  public int getSign() { return mSign; }
  public void setSign(int sign, String tagName) {
    mSign = sign;
    mTagName = tagName;
  }

  public void setEvents(Map<String, EventsListener> events) {
    mEvents = events == null ? new HashMap<>() : events;
  }

  public Map<String, EventsListener> getEvents() { return mEvents; }

  public void destroy() { mDestroyed = true; }
  public boolean isDestroyed() { return mDestroyed; }

  protected JavaOnlyMap rect(int left, int top, int width, int height) {
    JavaOnlyMap rect = new JavaOnlyMap();
    rect.putInt("left", left);
    rect.putInt("top", top);
    rect.putInt("right", left + width);
    rect.putInt("bottom", top + height);
    rect.putInt("width", width);
    rect.putInt("height", height);
    return rect;
  }

  public void boundingClientRect(ReadableMap params, Callback callback) {
    if (callback != null) callback.invoke(SUCCESS, rect(0, 0, 0, 0));
  }

  public void requestUIInfo(ReadableMap params, Callback callback) {
    if (callback != null) {
      JavaOnlyMap info = rect(0, 0, 0, 0);
      info.putString("tag", mTagName);
      info.putInt("sign", mSign);
      callback.invoke(SUCCESS, info);
    }
  }

  public void scrollIntoView(ReadableMap params) {}
}
