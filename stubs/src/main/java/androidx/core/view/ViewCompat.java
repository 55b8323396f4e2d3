// Stand-in for androidx.core.view.ViewCompat (androidx.core AAR): the platform call it wraps.
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
