/*
 * Checks that TTReaderFactory.createReader chooses the creator by file type. "PDF" yields a
 * TTPdfReaderCreator.PdfReader that holds the passed context, while "docx" and "txt" yield null.
 */
package com.zenlafen.ttreader.reader

import com.bytedance.lynx.ttpdf.TTPdfReaderCreator
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TTReaderFactoryTest {

    @Test
    fun readerComesFromTheCreatorOfTheFileType() {
        val context = RuntimeEnvironment.getApplication()
        // The type is given in upper case here and still matches the PDF creator.
        val reader = TTReaderFactory.createReader(context, "PDF")
        assertTrue(reader is TTPdfReaderCreator.PdfReader)
        assertSame(context, (reader as TTPdfReaderCreator.PdfReader).context)
        assertNull(TTReaderFactory.createReader(context, "docx")) // no office creator on the class path
        assertNull(TTReaderFactory.createReader(context, "txt"))
    }
}
