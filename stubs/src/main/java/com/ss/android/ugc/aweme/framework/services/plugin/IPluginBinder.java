// Stand-in for the host app's plug-in service binder (com.ss.android.ugc.aweme.framework.services.plugin).
package com.ss.android.ugc.aweme.framework.services.plugin;

public interface IPluginBinder {
  void bindPluginSpi();
}
