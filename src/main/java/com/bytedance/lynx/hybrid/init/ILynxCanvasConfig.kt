/*
 * Base for canvas setup: subclasses may override the empty init, and the player factory stays null
 * until someone assigns it.
 */
package com.bytedance.lynx.hybrid.init

import android.app.Application
import com.zenlafen.tasm.INativeLibraryLoader
import com.zenlafen.tasm.behavior.ui.krypton.ICanvasPlayer

abstract class ILynxCanvasConfig {

  open fun init(context: Application, libraryLoader: INativeLibraryLoader?) {
  }

  var lynxCanvasPlayerFactory: ICanvasPlayer.CanvasPlayerFactory? = null
}
