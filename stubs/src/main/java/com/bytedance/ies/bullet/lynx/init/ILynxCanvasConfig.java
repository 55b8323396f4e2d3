// Stand-in for the container framework's canvas set-up hook (com.bytedance.ies.bullet.lynx.init): the kit calls init when it starts the engine.
package com.bytedance.ies.bullet.lynx.init;

import android.app.Application;

import com.zenlafen.tasm.INativeLibraryLoader;

public abstract class ILynxCanvasConfig {
    public void init(Application context, INativeLibraryLoader libraryLoader) {
    }
}
