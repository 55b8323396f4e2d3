// Stand-in for the host's locale helper: the locale the system is set to.
package com.ss.android.ugc.aweme.local;

import android.content.res.Resources;
import java.util.Locale;

public class LocaleBusinessUtils {
    public static Locale getCurrentLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }
}
