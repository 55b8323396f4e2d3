/*
 * Reads the effect app id and resource URL, and sets fallback URLs with settings-first flags.
 */
package com.zenlafen.tasm.behavior.ui.canvas;

public interface LynxHeliumEffectInfoInterface {
  String getEffectAppId();
  String getEffectResourceDownloadUrl();
  void setSmashUrlFallback(String fallback, boolean checkSettings);
  void setEffectResourceDownloadInfo(String appId, String url, boolean checkSettings);

}
