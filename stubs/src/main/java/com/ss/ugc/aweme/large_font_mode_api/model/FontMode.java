// Stand-in for the host app's large font mode: font scale and view zoom.
package com.ss.ugc.aweme.large_font_mode_api.model;

public class FontMode {
    private final Float fontScale;
    private final Float viewZoom;

    public FontMode(Float fontScale, Float viewZoom) {
        this.fontScale = fontScale;
        this.viewZoom = viewZoom;
    }

    public Float getFontScale() {
        return fontScale;
    }

    public Float getViewZoom() {
        return viewZoom;
    }
}
