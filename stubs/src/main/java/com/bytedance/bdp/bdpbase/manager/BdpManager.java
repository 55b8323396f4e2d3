// Stand-in for the platform SDK's service manager: this host registers no platform services with it.
package com.bytedance.bdp.bdpbase.manager;

public class BdpManager {
    private static final BdpManager INST = new BdpManager();

    public static BdpManager getInst() { return INST; }

    public Object getService(Class<?> clazz) { return null; }
}
