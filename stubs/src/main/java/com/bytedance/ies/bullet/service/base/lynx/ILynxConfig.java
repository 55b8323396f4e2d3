// Stand-in for the container framework's Lynx kit config: the application the kit starts the engine in, and the UI
// behaviors every kit view is built with.
package com.bytedance.ies.bullet.service.base.lynx;

import android.app.Application;
import com.zenlafen.tasm.behavior.Behavior;
import java.util.List;

public interface ILynxConfig {
    Application getApplication();

    List<Behavior> getBehaviors();
}
