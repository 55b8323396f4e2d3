/*
 * Supplies a minimal IReader that only holds its context, made through a static create so it can
 * be called by name.
 */
package com.bytedance.lynx.ttpdf

import android.content.Context
import com.zenlafen.ttreader.reader.IReader

// Test helper: the pdf reader creator that TTReaderFactory loads by name.
object TTPdfReaderCreator {
    class PdfReader(val context: Context) : IReader

    @JvmStatic
    fun create(context: Context): IReader = PdfReader(context)
}
