// Stand-in for the host app's large font service: the font scale and view zoom the user chose.
package com.ss.ugc.aweme.large_font_mode_api.service;

import com.ss.ugc.aweme.large_font_mode_api.model.FontMode;

public interface ILargeFontModeService {
    float getCurrentFontScale();

    FontMode getFontMode();
}
