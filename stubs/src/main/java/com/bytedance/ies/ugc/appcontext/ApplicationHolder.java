// Stand-in for the host's Application holder.
package com.bytedance.ies.ugc.appcontext;

import android.app.Application;

public class ApplicationHolder {
    public static Application getApplication() {
        return (Application) AppContextManager.getApplicationContext().getApplicationContext();
    }
}
