/*
 * Static view helpers delegate to a replaceable BaseUGCViewUtilsImpl that is created lazily on
 * first use. Activity lookup walks from a view up through its parents until one view's Context is
 * an Activity. In the base implementation, number formatting is plain String.valueOf, which a
 * registered subclass can replace.
 */
package com.bytedance.ugc.glue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;

public final class UGCViewUtils {


    public static Activity getActivity(View view) {
        return BaseUGCViewUtilsImpl.getImpl().getActivity(view);
    }

    public static Activity getActivity(Context context) {
        return BaseUGCViewUtilsImpl.getImpl().getActivity(context);
    }

    /**
     * Returns null when no Activity is found or the Activity is not a FragmentActivity.
     */
    public static FragmentActivity getFragmentActivity(View view) {
        Activity activity = getActivity(view);
        if (activity instanceof FragmentActivity) {
            return (FragmentActivity) activity;
        }
        return null;
    }

    public static String getDisplayNum(int num) {
        return BaseUGCViewUtilsImpl.getImpl().getDisplayNum(String.valueOf(num));
    }


    public static String getDisplayNum(String str) {
        return BaseUGCViewUtilsImpl.getImpl().getDisplayNum(str);
    }

    public static String getDiggText(int digg) {
        return BaseUGCViewUtilsImpl.getImpl().getDiggText(digg);
    }

    public static class BaseUGCViewUtilsImpl {

        private static BaseUGCViewUtilsImpl impl;

        protected BaseUGCViewUtilsImpl() {
        }

        /**
         * On first use this runs UGCGlue.init(0) so a glue implementation can register its own
         * impl. The second null check falls back to the base class only if nothing registered
         * during init.
         */
        private static BaseUGCViewUtilsImpl getImpl() {

            if (impl == null) {
                UGCGlue.init(0);
                if (impl == null) {

                    impl = new BaseUGCViewUtilsImpl();
                }
            }
            return impl;
        }

        public final void register() {

            impl = this;
        }

        /**
         * Checks each view's Context and then moves to its parent while that parent is a View. It
         * stops at the first Activity, or returns null once the chain reaches a parent that is not
         * a View.
         */
        protected Activity getActivity(View view) {
            Activity act = null;
            while (view != null) {
                act = getActivity(view.getContext());
                if (act != null) {
                    break;
                } else {
                    ViewParent parent = view.getParent();
                    if (parent instanceof View) {
                        view = (View) parent;
                    } else {
                        view = null;
                    }
                }
            }
            return act;
        }


        protected Activity getActivity(Context context) {
            // Only a Context that is itself an Activity counts. A ContextWrapper around an
            // Activity gives null here.
            return (context instanceof Activity) ? (Activity) context : null;
        }

        protected String getDisplayNum(String str) {
            // String.valueOf turns a null argument into the text "null" rather than returning
            // null.
            return String.valueOf(str);
        }

        protected String getDiggText(int digg) {
            // Goes through getDisplayNum, so overriding that method also changes digg text. For
            // example, 1200 becomes "1200" in the base class.
            return getDisplayNum(String.valueOf(digg));
        }

    }
}
