/*
 * Tracks listening statistics for audio playback. A lazily created GlobalInfo holds per-id play
 * counts and accumulated extras, while an AudioInfo holds the current session's timing totals and
 * flags. Callers mark a section start, then close it with updateAudioSectionEndTime, which counts
 * only durations from 100 ms up to under a day and immediately starts the next section.
 * resetAudioInfo clears the session, and resetGlobalInfo also clears counts and extras.
 */
package m.l.lynx.svs.svsimpl.initialize.xaudio

import android.text.format.DateUtils

class AudioEventContext {
    companion object {
        private const val MIN_DURATION_THRESHOLD_MS = 100L
        private const val MAX_DURATION_THRESHOLD_MS = DateUtils.DAY_IN_MILLIS
    }

    val globalInfo by lazy { GlobalInfo() }

    val currentAudioInfo by lazy { AudioInfo() }

    /**
     * Missing ids start from zero, so the first call for an id stores 1.
     */
    fun autoIncreasePlayActionTimes(localCurrentId: String) {
        val playTime = globalInfo.playTimes[localCurrentId] ?: 0
        globalInfo.playTimes[localCurrentId] = playTime + 1
    }

    fun updateAudioSectionStartTime() {
        currentAudioInfo.sectionInfo.startTimeMs = System.currentTimeMillis()
    }

    fun updateAudioSectionEndTime(isBackground: Boolean) {
        val endTime = System.currentTimeMillis()
        // If no start was recorded since reset, startTimeMs is 0, so the duration equals the epoch
        // time, exceeds a day and is rejected.
        val playDuration = endTime - currentAudioInfo.sectionInfo.startTimeMs
        // Verify basis audio event time threshold.
        if (verifyDuration(playDuration)) {
            currentAudioInfo.sectionInfo.apply {
                this.endTimeMs = endTime
                this.durationMs = playDuration
            }
            currentAudioInfo.totalPlayedMs += playDuration
            if (isBackground) {
                currentAudioInfo.totalBackgroundPlayedMs += playDuration
            } else {
                currentAudioInfo.totalForegroundPlayedMs += playDuration
            }
        } else {
            // Not a normal event, clear the section end time and duration.
            currentAudioInfo.sectionInfo.apply {
                this.endTimeMs = 0
                this.durationMs = 0
            }
        }
        // The next section starts at this end time whether or not the section was counted.
        updateAudioSectionStartTime()
    }

    fun updateAudioExtraData(eventData: Map<String, String>) {
        globalInfo.extras.putAll(eventData)
        // judge if audio is moved by progress bar.
        if (globalInfo.extras["is_progress_bar_move"]?.toBoolean() == true) {
            notifyAudioHasSeeked()
        }
        if (globalInfo.extras["is_lyrics_move"]?.toBoolean() == true) {
            notifyLyricsMoved()
        }
    }

    fun notifyAudioHasBackgroundChanged() {
        currentAudioInfo.isBackgroundChanged = true
    }

    fun notifyAudioHasSeeked() {
        currentAudioInfo.isSeeked = true
    }

    fun notifyLyricsMoved() {
        currentAudioInfo.isLyricsMove = true
    }

    fun hasLyrics() = currentAudioInfo.hasLyrics

    fun isSessionSeeked() = currentAudioInfo.isSeeked

    fun isLyricsMoved() = currentAudioInfo.isLyricsMove

    fun notifyHasLyrics() {
        currentAudioInfo.hasLyrics = true
    }

    fun resetAudioInfo() {
        currentAudioInfo.sectionInfo.run {
            startTimeMs = 0
            endTimeMs = 0
        }
        currentAudioInfo.apply {
            isBackgroundChanged = false
            isSeeked = false
            hasLyrics = false
            isLyricsMove = false
            totalBackgroundPlayedMs = 0
            totalForegroundPlayedMs = 0
            totalPlayedMs = 0
        }
    }

    fun resetGlobalInfo() {
        globalInfo.playTimes.clear()
        globalInfo.extras.clear()
        resetAudioInfo()
    }

    private fun verifyDuration(duration: Long) = duration >= MIN_DURATION_THRESHOLD_MS && duration < MAX_DURATION_THRESHOLD_MS

}
