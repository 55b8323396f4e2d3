// Stand-in for the host app's map API (outcome of loading the 3D map plugin).
package com.bytedane.aweme.map.api;

public interface MapPluginLoadListener {
    void onSuccess();

    void onFailed();
}
