// Stand-in for the template engine's native library loader hook (com.zenlafen.tasm).
package com.zenlafen.tasm;

public interface INativeLibraryLoader {
  void loadLibrary(String libName);
}
