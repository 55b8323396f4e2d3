/*
 * Mutable start, end and duration values for one played audio section.
 */
package m.l.lynx.svs.svsimpl.initialize.xaudio

class SectionInfo(
  var startTimeMs: Long = 0L,
  var endTimeMs: Long = 0L,
  var durationMs: Long = 0L
) {

}
