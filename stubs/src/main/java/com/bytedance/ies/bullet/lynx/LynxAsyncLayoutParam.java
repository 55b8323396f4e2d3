// Stand-in for the container framework's async layout params of a Lynx view.
package com.bytedance.ies.bullet.lynx;

public class LynxAsyncLayoutParam {
    private Integer threadStrategy;
    private Boolean presetSafePoint;

    public Integer getThreadStrategy() {
        return threadStrategy;
    }

    public void setThreadStrategy(Integer threadStrategy) {
        this.threadStrategy = threadStrategy;
    }

    public Boolean getPresetSafePoint() {
        return presetSafePoint;
    }

    public void setPresetSafePoint(Boolean presetSafePoint) {
        this.presetSafePoint = presetSafePoint;
    }
}
