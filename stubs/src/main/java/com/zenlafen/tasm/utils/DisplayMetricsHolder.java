// Stand-in for the template engine's screen metrics holder (com.zenlafen.tasm.utils): the system's metrics.
package com.zenlafen.tasm.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayMetricsHolder {
  public static DisplayMetrics getScreenDisplayMetrics() {
    return Resources.getSystem().getDisplayMetrics();
  }
}
