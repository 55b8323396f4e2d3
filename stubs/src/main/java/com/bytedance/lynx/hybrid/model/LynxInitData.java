// Stand-in for the hybrid kit's first page data (an outside SDK): the engine's TemplateData made from a map or JSON.
package com.bytedance.lynx.hybrid.model;

import com.zenlafen.tasm.TemplateData;

import java.util.Map;

public class LynxInitData {
    private final TemplateData templateData;

    private LynxInitData(TemplateData templateData) {
        this.templateData = templateData;
    }

    public static LynxInitData fromMap(Map<String, ?> map) {
        return new LynxInitData(TemplateData.fromMap(map));
    }

    public static LynxInitData fromString(String json) {
        return new LynxInitData(TemplateData.fromString(json));
    }

    public TemplateData getTemplateData() { return templateData; }

    public void put(String key, Object value) {
        templateData.put(key, value);
    }
}
