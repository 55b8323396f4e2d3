// Stand-in for the template engine's font lookup (com.zenlafen.tasm.behavior.shadow.text): asks the lazy providers in turn.
package com.zenlafen.tasm.behavior.shadow.text;

import android.graphics.Typeface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TypefaceCache {
  public interface LazyProvider {
    Typeface getTypeface(String fontFamily, int style);
  }

  private static final List<LazyProvider> sLazyProviders = new CopyOnWriteArrayList<>();

  public static void addLazyProvider(LazyProvider provider) {
    sLazyProviders.add(provider);
  }

  /** The first provider's typeface for the family, else null. */
  public static Typeface getTypeface(String fontFamily, int style) {
    for (LazyProvider provider : sLazyProviders) {
      Typeface typeface = provider.getTypeface(fontFamily, style);
      if (typeface != null) return typeface;
    }
    return null;
  }
}
