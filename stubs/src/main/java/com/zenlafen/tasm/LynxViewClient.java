// Stand-in for the template engine's page lifecycle listener (com.zenlafen.tasm).
package com.zenlafen.tasm;

import java.util.Map;

public class LynxViewClient {
  public void onPageStart(String url) {}
  public void onPageUpdate() {}
  public void onDataUpdated() {}
  public void onLoadSuccess() {}
  public void onLoadFailed(String message) {}
  public void onFirstScreen() {}
  public void onReceivedError(LynxError error) {}
  public void onReceivedError(String info) {}
  public void onFirstLoadPerfReady(LynxPerfMetric metric) {}
  public void onRuntimeReady() {}
  public void onDestroy() {}
  public void onLynxViewAndJSRuntimeDestroy() {}
  public void onTimingSetup(Map<String, Object> timingInfo) {}
  public void onTimingUpdate(Map<String, Object> timingInfo, Map<String, Long> updateTiming, String flag) {}
}
