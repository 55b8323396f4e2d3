// Stand-in for the host app's growth-page service (com.ss.android.ugc.aweme.goldbooster_api).
package com.ss.android.ugc.aweme.goldbooster_api;

public interface IGoldBoosterService {
    boolean isPolarisUrl(String url);

    void startPolaris(String url);
}
