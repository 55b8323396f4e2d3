// Stand-in for androidx.fragment.app.Fragment (androidx.fragment AAR): arguments, view and the lifecycle calls a host drives.
package androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    private Bundle mArguments;
    private View mView;

    /**
     * There is no state check here. androidx throws IllegalStateException when arguments are set
     * after the fragment is added and its state saved.
     */
    public void setArguments(Bundle args) { mArguments = args; }

    public final Bundle getArguments() { return mArguments; }

    public View getView() { return mView; }

    public void onCreate(Bundle savedInstanceState) {}

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }

    public void onViewCreated(View view, Bundle savedInstanceState) {}

    public void onResume() {}

    /** What the fragment manager does to make the view: create it, keep it, tell the fragment. */
    public void performCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = onCreateView(inflater, container, savedInstanceState);
        if (mView != null) onViewCreated(mView, savedInstanceState);
    }

    public void onDestroyView() {}

    /** What the fragment manager does when the view goes: tell the fragment, drop the view. */
    public void performDestroyView() {
        onDestroyView();
        mView = null;
    }
}
