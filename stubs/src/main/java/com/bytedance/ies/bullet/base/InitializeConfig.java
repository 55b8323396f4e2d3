// Stand-in for the container framework's start config of one business id.
package com.bytedance.ies.bullet.base;

import android.app.Application;

public class InitializeConfig {
    private final Application application;
    private final String bid;

    public InitializeConfig(Application application, String bid) {
        this.application = application;
        this.bid = bid;
    }

    public Application getApplication() {
        return application;
    }

    public String getBid() {
        return bid;
    }
}
