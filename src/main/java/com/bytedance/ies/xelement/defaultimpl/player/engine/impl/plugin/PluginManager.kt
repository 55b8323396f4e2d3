/*
 * Forwards audio player and queue events to a set of attached plugins. The constructor registers
 * this object with the player service as both its queue listener and its player listener. Each
 * callback override then passes its event unchanged to the stored plugins through the collection's
 * dispatch. Plugins receive onAttach before they are stored and onDetach before they are removed.
 * release unregisters from the service, calls onRelease on the stored plugins and then clears the
 * collection.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.plugin

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.IAudioPlayerService
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.common.IReleasable
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.ErrorCode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.IAudioPlayerListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.LoadingState
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.Playable
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlaybackState
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.SeekState
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.plugin.AttachInfo
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.plugin.IAudioPlugin
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.plugin.IMusicPluginRegistry
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.IAudioQueueListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.IDataSource
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.IPlaylist
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayMode
import com.bytedance.ies.xelement.defaultimpl.player.engine.impl.common.MutableSafeCollection

internal class PluginManager(private val playerService: IAudioPlayerService) : IReleasable,
    IAudioPlayerListener, IMusicPluginRegistry, IAudioQueueListener {

    /**
     * The collection is created on first use, which may be a dispatched event that arrives before
     * any plugin has been added.
     */
    private val mPlugins: MutableSafeCollection<IAudioPlugin> by lazy {
        MutableSafeCollection<IAudioPlugin>()
    }

    /**
     * Registration happens during construction, so events can start arriving as soon as the
     * service fires them.
     */
    init {
        playerService.addMusicQueueListener(this)
        playerService.addMusicPlayerListener(this)
    }

    override fun addPlugin(plugin: IAudioPlugin) {
        // The same service fills all seven parameters, so a plugin reaches one object whichever
        // role it uses.
        val info = AttachInfo(
            playerService, playerService,
            playerService, playerService,
            playerService, playerService,
            playerService
        )
        // apply runs onAttach and returns the plugin, so the plugin is attached before it is
        // stored and before any event can reach it.
        mPlugins.add(plugin.apply { onAttach(info) })
    }

    override fun removePlugin(plugin: IAudioPlugin) {
        // onDetach runs before remove and whether or not the plugin was ever added.
        mPlugins.remove(plugin.apply { onDetach() })
    }

    /**
     * Unregistering first stops new events from arriving while plugins are being released.
     */
    override fun release() {
        playerService.removeMusicQueueListener(this)
        playerService.removeMusicPlayerListener(this)
        // onRelease must come before clear, or no plugin would still be in the collection to
        // receive it.
        mPlugins.dispatch { onRelease() }
        mPlugins.clear()
    }

    override fun onPlayableChanged(playable: Playable?) {
        mPlugins.dispatch { onPlayableChanged(playable) }
    }

    override fun onRenderStart() {
        mPlugins.dispatch { onRenderStart() }
    }

    override fun onPrepare() {
        mPlugins.dispatch { onPrepare() }
    }

    override fun onPrepared() {
        mPlugins.dispatch { onPrepared() }
    }

    override fun onLoadStateChanged(loadingState: LoadingState) {
        mPlugins.dispatch { onLoadStateChanged(loadingState) }
    }

    override fun onSeekStateChanged(seekState: SeekState) {
        mPlugins.dispatch { onSeekStateChanged(seekState) }
    }

    override fun onPlaybackStateChanged(currentState: PlaybackState) {
        mPlugins.dispatch { onPlaybackStateChanged(currentState) }
    }

    override fun onPlaybackTimeChanged(time: Long) {
        mPlugins.dispatch { onPlaybackTimeChanged(time) }
    }

    override fun onPlaybackTimeChangedFast(time: Long) {
        mPlugins.dispatch { onPlaybackTimeChangedFast(time) }
    }

    override fun onBufferingUpdate(percent: Float) {
        mPlugins.dispatch { onBufferingUpdate(percent) }
    }

    override fun onCompletion() {
        mPlugins.dispatch { onCompletion() }
    }

    override fun onError(errorCode: ErrorCode) {
        mPlugins.dispatch { onError(errorCode) }
    }

    /**
     * A null playlist is forwarded as is, so plugins must accept null here and for the data source
     * below.
     */
    override fun onPlaylistChanged(playlist: IPlaylist?) {
        mPlugins.dispatch { onPlaylistChanged(playlist) }
    }

    override fun onPlayModeChanged(playMode: PlayMode) {
        mPlugins.dispatch { onPlayModeChanged(playMode) }
    }

    override fun onCurrentDataSourceChanged(dataSource: IDataSource?) {
        mPlugins.dispatch { onCurrentDataSourceChanged(dataSource) }
    }

}
