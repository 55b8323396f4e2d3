// Stand-in for the host's key-value store: named repos of strings, kept in memory.
package com.bytedance.keva;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Keva {
    private static final Map<String, Keva> REPOS = new HashMap<>();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static synchronized Keva getRepo(String name) {
        return REPOS.computeIfAbsent(name, k -> new Keva());
    }

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }

    public void storeString(String key, String value) {
        values.put(key, value);
    }
}
