// Stand-in for the container framework's init data of a Lynx page.
package com.bytedance.ies.bullet.lynx.model;

import java.util.HashMap;
import java.util.Map;

public class LynxInitData {
    private final Map<String, Object> data;

    private LynxInitData(Map<String, Object> data) {
        this.data = data;
    }

    public static LynxInitData fromMap(Map<String, Object> map) {
        return new LynxInitData(new HashMap<>(map));
    }

    public Map<String, Object> toMap() {
        return data;
    }
}
