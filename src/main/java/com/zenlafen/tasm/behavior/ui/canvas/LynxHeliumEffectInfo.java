/*
 * Holds the URLs and effect app id exposed to SmashModelDownloader through IUrlHandler and through
 * LynxHeliumEffectInfoInterface, and registers itself as the downloader's URL handler. init must
 * run first: it resets every fallback to null and every check flag to true, so setter calls made
 * before it are lost. Each URL getter tries a settings lookup when its flag is set, and a
 * non-empty result wins; otherwise it returns the stored fallback, logging a warning if that is
 * null.
 */
package com.zenlafen.tasm.behavior.ui.canvas;

import android.text.TextUtils;

import com.he.lynx.effect.SmashModelDownloader;
import com.zenlafen.tasm.base.LLog;

import java.lang.ref.WeakReference;

/**
 * 这个类的作用是统一收集和补齐所需信息
 */
public class LynxHeliumEffectInfo implements SmashModelDownloader.IUrlHandler, LynxHeliumEffectInfoInterface {

  /**
   * Weak, so this object does not keep the LynxHelium alive.
   */
  WeakReference<LynxHelium> weakLynxHelium;

  private static final String TAG = "LynxHelium";

  // 是否优先从settings获取URL
  boolean baseUrlCheckSettings;
  // smash下载地址的兜底URL
  String smashUrlFallback;
  // 是否优先从settings获取smash下载地址
  boolean smashUrlCheckSettings;
  // effect id
  String effectAppId;
  /**
   * Fallback effect resource URL, returned when no settings value is used.
   */
  String effectResourceDownloadUrlFallback;
  // 是否优先从settings获取effect资源下载地址
  boolean effectResourceDownloadUrlCheckSettings;

  public void init(LynxHelium lynxHelium) {
    weakLynxHelium = new WeakReference<>(lynxHelium);

    smashUrlFallback = null;
    effectAppId = null;
    effectResourceDownloadUrlFallback = null;

    effectResourceDownloadUrlCheckSettings = true;
    baseUrlCheckSettings = true;
    smashUrlCheckSettings = true;

    // Static field, so the last instance to call init replaces any earlier handler.
    SmashModelDownloader.mUrlHandler = this;
  }

  // for IUrlHandler
  @Override
  public String smashBaseUrl() {
    if (smashUrlCheckSettings) {
      String fromSettings = urlFromSettings("SMASH_DOWNLOAD_BASE");
      if (!TextUtils.isEmpty(fromSettings)) {
        return fromSettings;
      }
    }

    // A null fallback is still returned; the warning is the only signal.
    if (null == smashUrlFallback) {
      LLog.w(TAG, "!!! EffectInfo smashUrlFallback is null, please call setSmashUrlFallback before usage!!!");
    }
    return smashUrlFallback;
  }


  @Override
  public String getEffectAppId() {
    return effectAppId;
  }

  @Override
  public String getEffectResourceDownloadUrl() {
    if (effectResourceDownloadUrlCheckSettings) {
      String fromSettings = urlFromSettings("EFFECT_RESOURCE_DOWNLOAD_BASE");
      if (!TextUtils.isEmpty(fromSettings)) {
        return fromSettings;
      }
    }
    if (null == effectResourceDownloadUrlFallback) {
      LLog.w(TAG, "!!! EffectInfo effectResourceDownloadUrlFallback is null, please call setEffectDownloadUrlFallback before usage !!!");
    }
    return effectResourceDownloadUrlFallback;
  }

  // checkSettings: 是否先尝试从settings取URL，取不到时再用兜底URL
  @Override
  public void setSmashUrlFallback(String fallback, boolean checkSettings) {
    smashUrlFallback = fallback;
    smashUrlCheckSettings = checkSettings;
  }

  @Override
  public void setEffectResourceDownloadInfo(String appId, String url, boolean checkSettings) {
    effectAppId = appId;
    effectResourceDownloadUrlFallback = url;
    effectResourceDownloadUrlCheckSettings = checkSettings;
  }

  /**
   * 未实现从settings读取，始终返回null
   */
  String urlFromSettings(String key) {
    return null;
  }
}
