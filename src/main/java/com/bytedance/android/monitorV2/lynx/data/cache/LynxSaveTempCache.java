/*
 * Groups native info records by URL until they are taken in one batch: cache appends under the
 * instance lock, and pollPreDataList removes and returns the URL's list.
 */
package com.bytedance.android.monitorV2.lynx.data.cache;

import com.bytedance.android.monitorV2.base.BaseNativeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class LynxSaveTempCache {

    /**
     * Keys are weakly held, so an entry can disappear once its URL string is no longer referenced
     * elsewhere.
     */
    private Map<String, List<BaseNativeInfo>> dataUntilPerfMap = new WeakHashMap<>();

    public void cache(String url, BaseNativeInfo info) {
        synchronized (this) {
            List<BaseNativeInfo> infoList = dataUntilPerfMap.get(url);
            if (infoList == null) {
                infoList = new ArrayList<>();
            }
            infoList.add(info);
            dataUntilPerfMap.put(url, infoList);
        }
    }

    public List<BaseNativeInfo> pollPreDataList(String url) {
        synchronized (this) {
            // Returns null when nothing is cached for the URL, and a second poll without new
            // caching also returns null.
            return dataUntilPerfMap.remove(url);
        }
    }
}
