// Stand-in for the container framework's Lynx kit config: the UI behaviors every kit view is built with.
package com.bytedance.ies.bullet.service.base.lynx;

import com.zenlafen.tasm.behavior.Behavior;
import java.util.List;

public interface ILynxConfig {
    List<Behavior> getBehaviors();
}
