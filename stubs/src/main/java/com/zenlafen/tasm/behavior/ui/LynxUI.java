// Stand-in for the template engine's UI element backed by an Android view (com.zenlafen.tasm.behavior.ui).
package com.zenlafen.tasm.behavior.ui;

import android.content.Context;
import android.view.View;

import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.LynxContext;

public abstract class LynxUI<T extends View> extends LynxBaseUI {
  protected T mView;

  public LynxUI(LynxContext context) {
    super(context);
    mView = createView(context);
  }

  protected abstract T createView(Context context);

  public T getView() { return mView; }

  @Override
  public void boundingClientRect(ReadableMap params, Callback callback) {
    if (callback != null) {
      callback.invoke(SUCCESS, rect(mView.getLeft(), mView.getTop(), mView.getWidth(), mView.getHeight()));
    }
  }

  @Override
  public void scrollIntoView(ReadableMap params) {
    mView.requestRectangleOnScreen(new android.graphics.Rect(0, 0, mView.getWidth(), mView.getHeight()));
  }
}
