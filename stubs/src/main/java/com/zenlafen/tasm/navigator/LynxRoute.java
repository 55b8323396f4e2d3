// Stand-in for the template engine's navigation route (com.zenlafen.tasm.navigator): a page name, its template url and params.
package com.zenlafen.tasm.navigator;

import java.util.Map;

public class LynxRoute {
  private final String mRouteName;
  private final String mTemplateUrl;
  private final Map<String, Object> mParam;

  public LynxRoute(String routeName, String templateUrl, Map<String, Object> param) {
    mRouteName = routeName;
    mTemplateUrl = templateUrl;
    mParam = param;
  }

  public String getRouteName() { return mRouteName; }
  public String getTemplateUrl() { return mTemplateUrl; }
  public Map<String, Object> getParam() { return mParam; }
}
