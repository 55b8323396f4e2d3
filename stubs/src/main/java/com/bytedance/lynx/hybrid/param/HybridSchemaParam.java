// Stand-in for the hybrid kit's schema params (an outside SDK): the url and the page switches.
package com.bytedance.lynx.hybrid.param;

public class HybridSchemaParam {
    private final String url;
    private boolean enableJSRuntime = true;
    private final boolean useForest = false;

    public HybridSchemaParam(String url) { this.url = url; }

    public String getUrl() { return url; }

    public boolean getEnableJSRuntime() { return enableJSRuntime; }

    public void setEnableJSRuntime(boolean enableJSRuntime) { this.enableJSRuntime = enableJSRuntime; }

    public boolean getUseForest() { return useForest; }
}
