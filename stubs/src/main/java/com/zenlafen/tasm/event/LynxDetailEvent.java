// Stand-in for the template engine's custom event with details sent from a UI to the page (com.zenlafen.tasm.event).
package com.zenlafen.tasm.event;

import java.util.HashMap;
import java.util.Map;

public class LynxDetailEvent {
  private final int mSign;
  private final String mName;
  private final Map<String, Object> mDetails = new HashMap<>();

  public LynxDetailEvent(int sign, String name) {
    mSign = sign;
    mName = name;
  }

  public void addDetail(String key, Object value) {
    mDetails.put(key, value);
  }

  public int getSign() { return mSign; }
  public String getName() { return mName; }
  public Map<String, Object> getDetails() { return mDetails; }
}
