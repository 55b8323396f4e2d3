// Stand-in for the container framework's start: keeps the business ids that were started.
package com.bytedance.ies.bullet.base;

import android.content.Context;
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter;
import java.util.HashSet;
import java.util.Set;

public class BulletSdk {
    private static final Set<String> READY_BIDS = new HashSet<>();

    public static synchronized void init(InitializeConfig config) {
        READY_BIDS.add(config.getBid());
    }

    public static synchronized void ensureDefaultBidReady(Context context) {
        READY_BIDS.add(ServiceCenter.DEFAULT_BID);
    }

    public static synchronized boolean isReady(String bid) {
        return READY_BIDS.contains(bid);
    }
}
