/*
 * Null from provideTypeface means no typeface for that family and style.
 */
package m.l.lynx.svs.api

import android.graphics.Typeface

/**
 * Gives the engine a typeface for a font family it does not know.
 */
interface FontProvider {
    fun provideTypeface(fontFamily: String, style: Int): Typeface?
}
