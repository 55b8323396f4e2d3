package com.he.lynx.effect;

import com.bef.effectsdk.message.MessageCenter;

public class EffectMessageChannel {
  private static MessageCenter.Listener listener;
 /**
  * Only one listener is held; a second call replaces the field, so `removeListener` unregisters
  * only the latest.
  */
 public static void addListener(long callback_wrapper_ptr) {
    listener = new MessageCenter.Listener() {
      @Override
      public void onMessageReceived(int i, int i1, int i2, String s) {
         onStickerMessageReceived(callback_wrapper_ptr, i, i1, i2, s);
      }
    };

    MessageCenter.addListener(listener);
 }

 public static  void removeListener() {
   MessageCenter.removeListener(listener);
 }

 public static  void destroy() {
   MessageCenter.destroy();
 }

 public static native void onStickerMessageReceived(long ptr, int i1, int i2, int i3, String s);
}
