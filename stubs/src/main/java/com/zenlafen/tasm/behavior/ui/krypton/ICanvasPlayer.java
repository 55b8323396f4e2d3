// Stand-in for the template engine's canvas video player hook (com.zenlafen.tasm.behavior.ui.krypton).
package com.zenlafen.tasm.behavior.ui.krypton;

public interface ICanvasPlayer {
  interface CanvasPlayerFactory {
  }
}
