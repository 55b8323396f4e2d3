// Stand-in for the template engine's <canvas> element (com.zenlafen.tasm.behavior.ui.canvas): a plain view that can be captured.
package com.zenlafen.tasm.behavior.ui.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.JavaOnlyMap;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

import java.io.ByteArrayOutputStream;

public class LynxHeliumCanvas extends LynxUI<View> {
  public LynxHeliumCanvas(LynxContext context) {
    super(context);
  }

  @Override
  protected View createView(Context context) {
    return new View(context);
  }

  /** Answers a PNG data url of what the view shows. */
  public void takeScreenshot(ReadableMap params, Callback callback) {
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mView.getWidth()), Math.max(1, mView.getHeight()),
        Bitmap.Config.ARGB_8888);
    mView.draw(new Canvas(bitmap));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    JavaOnlyMap result = new JavaOnlyMap();
    result.putString("data", "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
    result.putInt("width", bitmap.getWidth());
    result.putInt("height", bitmap.getHeight());
    if (callback != null) callback.invoke(SUCCESS, result);
  }
}
