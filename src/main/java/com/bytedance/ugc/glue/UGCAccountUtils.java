/*
 * Static account helpers forward login state, user id and listener registration to the
 * UGCAccountService instance that UGCServiceManager returns. The nested base service reports
 * logged out and user id 0, and ignores listeners. Subclasses override its protected methods to
 * supply real behaviour.
 */
package com.bytedance.ugc.glue;

import com.bytedance.ugc.ugcwidget.UGCServiceManager;

public class UGCAccountUtils {

    public static boolean isLogin() {

        return UGCServiceManager.getService(UGCAccountService.class).isLogin();
    }



    public static long getUserId() {
        return UGCServiceManager.getService(UGCAccountService.class).getUserId();
    }

    public static void register(OnAccountRefreshListener listener) {
        UGCServiceManager.getService(UGCAccountService.class).register(listener);
    }

    public static void unregister(OnAccountRefreshListener listener) {
        UGCServiceManager.getService(UGCAccountService.class).unregister(listener);
    }

    /**
     * Every method here is a default that a concrete account service overrides.
     */
    public static class UGCAccountService {

        protected void register(OnAccountRefreshListener listener) {

        }

        protected void unregister(OnAccountRefreshListener listener) {

        }

        protected long getUserId() {
            return 0L;
        }

        protected boolean isLogin() {
            return false;
        }
    }

    /**
     * Both callbacks are no-ops by default, so a listener overrides only what it needs.
     * onAccountChanged receives the previous user id and then the new one.
     */
    public static abstract class OnAccountRefreshListener {

        public void onAccountRefresh() {
        }

        public void onAccountChanged(long oldAccountUserId, long newAccountUserId) {

        }
    }
}
