/*
 * Turns audio player callbacks into three analytics events and logs each one with Logger:
 * audio_play, audio_over (when a played section ends) and audio_finish (when playback stops).
 * Playback, seek and data-source callbacks, plus app foreground and background callbacks, all
 * update a shared AudioEventContext that holds per-audio section timing, per-audio play counts and
 * global extras. Every event also carries the extras copied from that context by appendBusiness.
 * mLastPlaybackState holds the previous state, so pause, stop and app-switch handling can tell
 * whether a section was actually playing.
 */
package m.l.lynx.svs.svsimpl.initialize.xaudio

import android.text.format.DateUtils
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlaybackState
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.SeekState
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.plugin.AbsAudioPlugin
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.plugin.AttachInfo
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.plugin.IAudioPlugin
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.IDataSource
import com.ss.android.ugc.aweme.app.event.EventMapBuilder
import com.ss.android.ugc.aweme.common.MobClickHelper
import com.ss.android.ugc.aweme.utils.ActivityStack
import com.ss.android.ugc.aweme.utils.Logger

/**
 * The plugin registers itself as a background listener in onAttach and removes itself in onDetach,
 * so it gets app-switch callbacks only while attached.
 */
class LynxMusicMetricsPlugin : AbsAudioPlugin(), ActivityStack.OnAppBackGroundListener {
  companion object {
    const val NAME = "MUSIC_METRICS"

    /**
     * verifyDuration accepts durations in the half-open range [100 ms, one day). For example, 99
     * ms is rejected, 100 ms is accepted, and exactly DAY_IN_MILLIS is rejected.
     */
    private const val MAX_DURATION_THRESHOLD_MS = DateUtils.DAY_IN_MILLIS
    private const val MIN_DURATION_THRESHOLD_MS = 100L // 100 ms

    private val TAG = LynxMusicMetricsPlugin::class.java.simpleName

    /**
     * Each create() call returns a new plugin, so each one has its own event context and last
     * state.
     */
    val FACTORY: IAudioPlugin.Factory = object : IAudioPlugin.Factory {
      override fun create(): IAudioPlugin {
        return LynxMusicMetricsPlugin()
      }
    }
  }

  private val mEventContext: AudioEventContext by lazy { AudioEventContext() }
  /**
   * This is the state before the current callback. It is overwritten only after
   * onPlaybackStateChanged has finished its branches, and it is reset to STOPPED whenever the data
   * source changes.
   */
  private var mLastPlaybackState: PlaybackState = PlaybackState.PLAYBACK_STATE_STOPPED

  private val isBackground: Boolean
    get() = ActivityStack.isAppBackGround()
  /**
   * This is empty when there is no queue or no current item. For such an id, the play-count lookup
   * in logAudioPlay falls back to 0.
   */
  private val currentAudioId: String
    get() = mAttachInfo?.audioQueue?.current?.id ?: ""

  override fun onAttach(attachInfo: AttachInfo) {
    super.onAttach(attachInfo)
    ActivityStack.addAppBackGroundListener(this)
  }

  override fun onDetach() {
    super.onDetach()
    // Global info is cleared before the listener is removed, so a detached plugin keeps no extras
    // or play counts.
    resetGlobalInfo()
    ActivityStack.removeAppBackGroundListener(this)
  }

  fun resetGlobalInfo() {
    mEventContext.resetGlobalInfo()
  }

  override fun onAppForeground() {
    // "forward" is logged only if the player was in a playing state. Otherwise logAudioOver just
    // writes a log line.
    logAudioOver("forward")
  }

  override fun onAppBackground() {
    logAudioOver("backward")

    // This runs after the audio_over log, so the flag affects only the later audio_finish
    // is_background value.
    mEventContext.notifyAudioHasBackgroundChanged()
  }

  override fun onCurrentDataSourceChanged(dataSource: IDataSource?) {
    // Setting STOPPED here means that a PAUSED callback arriving before the next start will not
    // log audio_over for the new source.
    mLastPlaybackState = PlaybackState.PLAYBACK_STATE_STOPPED
    resetAudioInfo()
    updateAudioSectionStartTime()
    dataSource?.extras?.let { mEventContext.updateAudioExtraData(it) }
  }

  override fun onPlaybackStateChanged(currentState: PlaybackState) {
    when (currentState) {
      PlaybackState.PLAYBACK_STATE_START -> {
        // The play count is raised before logAudioPlay reads it for play_action_time.
        autoIncreasePlayActionTimes()
        updateAudioSectionStartTime()
        logAudioPlay()
      }
      PlaybackState.PLAYBACK_STATE_PLAYING -> {
        updateAudioSectionStartTime()
      }
      PlaybackState.PLAYBACK_STATE_PAUSED -> {
        // A pause that follows another non-playing state closes no section and logs nothing.
        if (mLastPlaybackState.isPlayingState) {
          updateAudioSectionEndTime(isBackground)
          when (mAttachInfo?.audioPlayer?.pauseOperation?.from) {
            "PAUSE_FROM_LOSS_FOCUS" -> logAudioOverActual("open_other_app")
            else -> logAudioOverActual("pause")
          }
        }
      }
      PlaybackState.PLAYBACK_STATE_STOPPED -> {
        // If the player was not playing, the section start is reset first, so the section closed
        // on the next line starts now rather than at an older start time.
        if (!mLastPlaybackState.isPlayingState) updateAudioSectionStartTime()
        updateAudioSectionEndTime(isBackground)

        // A null or unlisted stop reason is reported as "finish". Both data-source and playlist
        // changes map to "shift".
        val status = when (mAttachInfo?.audioPlayer?.stopOperation?.from) {
          "STOP_FROM_DATA_SOURCE_CHANGED" -> "shift"
          "STOP_FROM_PLAYLIST_CHANGED" -> "shift"
          "STOP_FROM_BACKGROUND_CHANGED" -> "backward"
          "STOP_FROM_PAGE_EXIT" -> "exit"
          "STOP_FROM_PLAY_COMPLETION" -> "finish"
          else -> "finish"
        }
        logAudioOverActual(status)

        // Every stop logs audio_over first and then audio_finish. Each event is still dropped if
        // its own duration check fails.
        logAudioFinish()
      }
      else -> {
      }
    }

    mLastPlaybackState = currentState
  }

  override fun onSeekStateChanged(seekState: SeekState) {
    mEventContext.notifyAudioHasSeeked()
  }

  private fun logAudioPlay() {
    val is_background = if (isBackground) 1 else 0
    val builder = EventMapBuilder
      .newBuilder()
      .appendParam("is_background", is_background)
      .appendParam(
        "play_action_time",
        mEventContext.globalInfo.playTimes.getOrElse(currentAudioId) { 0 })
    appendBusiness(builder)

    val params = builder.builder()
    MobClickHelper.onEventV3("audio_play", params)

    androidLog("audio_play: $params")
  }

  /**
   * @param status
   *      1. backward - change to background mode.
   *      2. forward - change to foreground mode.
   *      3. finish - play completion.
   *      4. pause - manual pause.
   *      5. shift - switch playlist, switch audio.
   *      6. exit - exit page.
   *      7. open_other_app - switch to other apps.
   */
  private fun logAudioOver(status: String) {
    if (mLastPlaybackState.isPlayingState) {
      // The flag is negated because the listener runs after the app has already switched, as the
      // comment in logAudioOverActual notes. The section therefore ends under the state it was
      // played in.
      updateAudioSectionEndTime(!isBackground)
      logAudioOverActual(status)
    } else {
      androidLog("Music Player is not playing, ignore this audio_over event, status: $status.")
    }
  }

  private fun logAudioOverActual(status: String) {
    val duration = mEventContext.currentAudioInfo.sectionInfo.durationMs
    // A section outside the accepted range drops the whole event, with no fallback value.
    if (!verifyDuration(duration)) {
      androidLog("section fragment duration is illegal($duration), ignore this audio_over event.")
      return
    }

    // App-switch statuses report the state the section was played in. "backward" gives 0 and
    // "forward" gives 1. Any other status reads the current state.
    val is_background = when (status) {
      "backward" -> 0 // 此时已变为后台模式
      "forward" -> 1
      else -> if (isBackground) 1 else 0
    }
    val builder = EventMapBuilder
      .newBuilder()
      .appendParam("is_background", is_background)
      .appendParam("audio_over_status", status)
      .appendParam("duration", duration)
    appendBusiness(builder)

    val params = builder.builder()
    MobClickHelper.onEventV3("audio_over", params)

    androidLog("audio_over: $params")
  }

  private fun logAudioFinish() {
    val totalPlayedMs = mEventContext.currentAudioInfo.totalPlayedMs
    if (!verifyDuration(totalPlayedMs)) {
      androidLog("total duration is illegal($totalPlayedMs), ignore this audio_finish event.")
      return
    }

    val playerDuration = mAttachInfo?.audioPlayer?.duration ?: 0L
    val dataSourceDuration = mAttachInfo?.audioQueue?.current?.duration ?: 0L
    // The player's duration is used when it is positive. Otherwise the queue item's duration is
    // used, and 0 if both are missing.
    val duration = playerDuration.takeIf { it > 0L } ?: dataSourceDuration
    // Example: 30000 played over a duration of 120000 gives 0.25. A duration of 0 gives 0f, which
    // avoids dividing by zero.
    val durationPct = if (duration == 0L) 0f else totalPlayedMs.toFloat() / duration

    // This gives 1 only when the stop was not caused by going to the background and the audio was
    // backgrounded at some point or the app is in the background now.
    val is_background = if (
      mAttachInfo?.audioPlayer?.stopOperation?.from != "STOP_FROM_BACKGROUND_CHANGED"
      && (mEventContext.currentAudioInfo.isBackgroundChanged || isBackground)
    ) 1 else 0
    val is_progress_bar_move = if (mEventContext.isSessionSeeked) 1 else 0
    val builder = EventMapBuilder
      .newBuilder()
      .appendParam("is_background", is_background)
      .appendParam("is_progress_bar_move", is_progress_bar_move)
      .appendParam("duration", totalPlayedMs)
      .appendParam("duration_pct", durationPct)
    appendBusiness(builder)

    val params = builder.builder()
    MobClickHelper.onEventV3("audio_finish", params)

    androidLog("audio_finish: $params")
  }

  private fun autoIncreasePlayActionTimes() {
    mEventContext.autoIncreasePlayActionTimes(currentAudioId)
  }

  private fun updateAudioSectionStartTime() {
    mEventContext.updateAudioSectionStartTime()
  }

  private fun updateAudioSectionEndTime(isBackground: Boolean) {
    mEventContext.updateAudioSectionEndTime(isBackground)
  }

  private fun resetAudioInfo() {
    mEventContext.resetAudioInfo()
  }

  /**
   * Up to eleven extras keys are copied in a fixed order. Each key that is present is copied as
   * is.
   */
  private fun appendBusiness(builder: EventMapBuilder) {
    // Absent keys are skipped.
    mEventContext.globalInfo.extras["music_id"]?.let { builder.appendParam("music_id", it) }
    mEventContext.globalInfo.extras["meta_song_id"]?.let { builder.appendParam("meta_song_id", it) }
    mEventContext.globalInfo.extras["music_author_id"]?.let { builder.appendParam("music_author_id", it) }
    mEventContext.globalInfo.extras["page"]?.let { builder.appendParam("page", it) }
    mEventContext.globalInfo.extras["chart_id"]?.let { builder.appendParam("chart_id", it) }
    mEventContext.globalInfo.extras["order"]?.let { builder.appendParam("order", it) }

    mEventContext.globalInfo.extras["copyright_app_flag"]?.let { builder.appendParam("copyright_app_flag", it) }

    mEventContext.globalInfo.extras["enter_from"]?.let { builder.appendParam("enter_from", it) }
    mEventContext.globalInfo.extras["enter_method"]?.let { builder.appendParam("enter_method", it) }
    mEventContext.globalInfo.extras["is_lyrics_move"]?.let { builder.appendParam("is_lyrics_move", it) }
    mEventContext.globalInfo.extras["queue_name"]?.let { builder.appendParam("queue_name", it) }
  }

  private fun androidLog(msg: String) {
    Logger.i(TAG, msg)
  }

  private fun verifyDuration(value: Long): Boolean {
    return value in MIN_DURATION_THRESHOLD_MS until MAX_DURATION_THRESHOLD_MS
  }
}
