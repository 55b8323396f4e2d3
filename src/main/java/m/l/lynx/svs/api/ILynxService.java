/*
 * initLynxEnv reports its outcome through OnLynxInitialized, either success or the failure's
 * throwable; isLynxInitialized answers without a callback.
 */
package m.l.lynx.svs.api;

import android.app.Application;

/**
 * The plug-in's engine start, as the host and the plug-in's own parts reach it through ServiceManager.
 */
public interface ILynxService {
    void initLynxEnv(Application application, OnLynxInitialized callback);

    boolean isLynxInitialized();

    interface OnLynxInitialized {
        void onSuccess();

        void onFailed(Throwable throwable);
    }
}
