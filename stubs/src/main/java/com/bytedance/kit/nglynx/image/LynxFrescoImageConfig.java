// Stand-in for the Lynx kit's image loading config (com.bytedance.kit.nglynx.image): the application images load for.
package com.bytedance.kit.nglynx.image;

import android.app.Application;

public class LynxFrescoImageConfig {
    private final Application application;

    public LynxFrescoImageConfig(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
