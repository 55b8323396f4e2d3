// Stand-in for the Lynx kit's image loading config (com.bytedance.kit.nglynx.image): made for the application images load for; no image library is in this build.
package com.bytedance.kit.nglynx.image;

import android.app.Application;

public class LynxFrescoImageConfig {
    public LynxFrescoImageConfig(Application application) {
    }
}
