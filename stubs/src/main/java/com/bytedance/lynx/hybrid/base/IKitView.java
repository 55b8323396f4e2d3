// Stand-in for the hybrid kit's view interface (an outside SDK): what a caller does with a kit view.
package com.bytedance.lynx.hybrid.base;

import android.view.View;

import com.bytedance.lynx.hybrid.param.HybridContext;

import java.util.List;
import java.util.Map;

public interface IKitView {
    View realView();

    void load(String url);

    void updateData(Map<String, ?> data);

    void sendEvent(String name, List<?> params);

    void destroy();

    HybridContext getHybridContext();
}
