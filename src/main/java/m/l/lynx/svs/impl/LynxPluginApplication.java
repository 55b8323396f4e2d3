/*
 * Application subclass whose attachBaseContext only delegates to the superclass, adding no setup.
 */
package m.l.lynx.svs.impl;

import android.app.Application;
import android.content.Context;

public class LynxPluginApplication extends Application {
  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
  }
}
