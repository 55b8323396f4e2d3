// Stand-in for androidx.fragment.app.FragmentActivity (androidx.fragment AAR): an Activity that can host fragments.
package androidx.fragment.app;

import android.app.Activity;

/**
 * No getSupportFragmentManager here, unlike androidx.
 */
public class FragmentActivity extends Activity {
}
