// Stand-in for the container framework's ResourceInfo: where a template was read from.
package com.bytedance.ies.bullet.service.base;

public class ResourceInfo {
    public String statisticFrom;
    public String filePath;
    public long version;
    public boolean isFromMemory;
    public boolean isCache;

    public ResourceInfo(String filePath, String statisticFrom) {
        this.filePath = filePath;
        this.statisticFrom = statisticFrom;
    }
}
