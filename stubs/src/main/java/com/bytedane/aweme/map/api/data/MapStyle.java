// Stand-in for the host app's map API: a custom style with its style and extra style files.
package com.bytedane.aweme.map.api.data;

public class MapStyle {
    public final boolean enable;
    public final String stylePath;
    public final String extraStylePath;

    public MapStyle(boolean enable, String stylePath, String extraStylePath) {
        this.enable = enable;
        this.stylePath = stylePath;
        this.extraStylePath = extraStylePath;
    }
}
