package m.l.lynx.svs.svsimpl.initialize.xaudio

/**
 * Play counts per id and merged extras, kept across audio resets.
 */
class GlobalInfo {
    // play times statics
    val playTimes by lazy { hashMapOf<String, Int>() }
    // extra params.
    val extras = hashMapOf<String, String>()
}
