// Stand-in for the monitor SDK's view holder (an outside SDK): the view its monitor module reports on.
package com.bytedance.android.monitorV2.lynx.jsb;

import android.view.View;

public class LynxViewProvider {
    private View view;

    public View getView() { return view; }

    public void setView(View view) { this.view = view; }
}
