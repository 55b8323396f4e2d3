// Stand-in for the host app's main service (com.ss.android.ugc.aweme.services): opens a container page.
package com.ss.android.ugc.aweme.services;

import android.content.Context;
import android.os.Bundle;

public interface IMainService {
    void startBulletActivity(Context context, String url, String enterFrom, Bundle extras);
}
