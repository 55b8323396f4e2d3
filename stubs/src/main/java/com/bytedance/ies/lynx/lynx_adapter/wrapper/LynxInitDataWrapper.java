// Stand-in for the Lynx adapter's init data wrapper.
package com.bytedance.ies.lynx.lynx_adapter.wrapper;

import java.util.HashMap;
import java.util.Map;

public class LynxInitDataWrapper {
    private final Map<String, Object> data;

    private LynxInitDataWrapper(Map<String, Object> data) {
        this.data = data;
    }

    public static LynxInitDataWrapper fromMap(Map<String, Object> map) {
        return new LynxInitDataWrapper(new HashMap<>(map));
    }

    public Map<String, Object> toMap() {
        return data;
    }
}
