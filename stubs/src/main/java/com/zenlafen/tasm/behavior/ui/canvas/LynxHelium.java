// Stand-in for the template engine's canvas engine (com.zenlafen.tasm.behavior.ui.canvas): keeps its handlers,
// download info and player factory; errors and permission asks go to the handlers it was given.
package com.zenlafen.tasm.behavior.ui.canvas;

import android.content.Context;

import com.he.lynx.player.IHeliumPlayer;
import com.zenlafen.tasm.INativeLibraryLoader;
import com.zenlafen.tasm.LynxError;

public class LynxHelium {
  public interface ErrorHandler {
    void onReceivedError(LynxError error);
  }

  public interface OnPermissionListener {
    void onPermissionGranted();

    void onPermissionDenied();
  }

  public interface PermissionHandler {
    void requestPermissions(String[] permissions, OnPermissionListener listener);

    boolean verifyHasPermission(String[] permissions);
  }

  private static final LynxHelium sInstance = new LynxHelium();

  private Context mContext;
  private INativeLibraryLoader mLibraryLoader;
  private ErrorHandler mErrorHandler;
  private PermissionHandler mPermissionHandler;
  private String mSmashUrlFallback;
  private boolean mSmashCheckSettingsFirst;
  private String mEffectAppId;
  private String mEffectDownloadUrl;
  private boolean mEffectCheckSettingsFirst;
  private IHeliumPlayer.HeliumPlayerFactory mPlayerFactory;

  public static LynxHelium getInstance() {
    return sInstance;
  }

  public void init(Context context, INativeLibraryLoader libraryLoader, ErrorHandler errorHandler,
      PermissionHandler permissionHandler) {
    mContext = context;
    mLibraryLoader = libraryLoader;
    mErrorHandler = errorHandler;
    mPermissionHandler = permissionHandler;
  }

  public boolean isInitialized() { return mContext != null; }

  public void setSmashUrlFallback(String url, boolean checkSettingsFirst) {
    mSmashUrlFallback = url;
    mSmashCheckSettingsFirst = checkSettingsFirst;
  }

  public void setEffectResourceDownloadInfo(String appId, String url, boolean checkSettingsFirst) {
    mEffectAppId = appId;
    mEffectDownloadUrl = url;
    mEffectCheckSettingsFirst = checkSettingsFirst;
  }

  public void setPlayerFactory(IHeliumPlayer.HeliumPlayerFactory factory) {
    mPlayerFactory = factory;
  }

  public String getSmashUrlFallback() { return mSmashUrlFallback; }
  public String getEffectAppId() { return mEffectAppId; }
  public String getEffectResourceDownloadUrl() { return mEffectDownloadUrl; }
  public IHeliumPlayer.HeliumPlayerFactory getPlayerFactory() { return mPlayerFactory; }

  /** What a canvas script asks before using the camera or microphone; false without a handler. */
  public boolean verifyHasPermission(String[] permissions) {
    return mPermissionHandler != null && mPermissionHandler.verifyHasPermission(permissions);
  }

  public void requestPermissions(String[] permissions, OnPermissionListener listener) {
    if (mPermissionHandler != null) {
      mPermissionHandler.requestPermissions(permissions, listener);
    } else if (listener != null) {
      listener.onPermissionDenied();
    }
  }
}
