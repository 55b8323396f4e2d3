/*
 * Mutable session state: current section timing, foreground, background and total played
 * milliseconds, and seek, lyrics and background-change flags.
 */
package m.l.lynx.svs.svsimpl.initialize.xaudio

class AudioInfo(
    val sectionInfo: SectionInfo = SectionInfo(),
    var totalForegroundPlayedMs: Long = 0L,
    var totalBackgroundPlayedMs: Long = 0L,
    var totalPlayedMs: Long = 0L,
    var isSeeked: Boolean = false,
    var isBackgroundChanged: Boolean = false,
    var hasLyrics: Boolean = false,
    var isLyricsMove: Boolean = false
)
