/*
 * Forwards effect message-center messages to native code: addListener registers a listener that
 * passes each message, with the given callback pointer, to onStickerMessageReceived.
 */
package com.he.lynx.effect;

import com.bef.effectsdk.message.MessageCenter;

public class EffectMessageChannel {
  /**
   * Holds only the last listener added; removeListener unregisters that one.
   */
  private static MessageCenter.Listener listener;
 public static void addListener(long callback_wrapper_ptr) {
    listener = new MessageCenter.Listener() {
      @Override
      public void onMessageReceived(int msgId, int arg1, int arg2, String arg3) {
         onStickerMessageReceived(callback_wrapper_ptr, msgId, arg1, arg2, arg3);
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

 public static native void onStickerMessageReceived(long ptr, int msgId, int arg1, int arg2, String arg3);
}
