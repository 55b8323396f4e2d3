/*
 * Holds the playlist and play mode and works out the current, next and previous entries by
 * delegating to a data loader chosen for the mode. Each setter stores its value and then notifies
 * the listener. setPlaylist notifies the playlist change before it selects the entry at
 * currentIndex through setCurrentDataSource. After release the loader is null, so every query
 * returns null and every can-play check returns false.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.IAudioDataLoader
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.IAudioQueueListener
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.IDataSource
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.IPlaylist
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayMode
import com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue.dataloader.MusicQueueDataLoaderFactory

/**
 * 音频队列实现
 *
 */
internal class AudioQueueImpl(private val mListener: IAudioQueueListener) {

    companion object {
        private const val INVALIDATE_INDEX = -1

        private val DEFAULT_PLAY_MODE = PlayMode.SEQUENCE

        /**
         * Created once in the companion object and shared as the starting loader of every
         * instance.
         */
        private val DEFAULT_DATA_LOADER: IAudioDataLoader =
            MusicQueueDataLoaderFactory.create(DEFAULT_PLAY_MODE)
    }

    private var mPlaylist: IPlaylist? = null

    private var mPlayMode = DEFAULT_PLAY_MODE

    private var mDataLoader: IAudioDataLoader? = DEFAULT_DATA_LOADER

    /* 设置播放列表 */
    internal fun setPlaylist(playlist: IPlaylist?) {
        mPlaylist = playlist
        mListener.onPlaylistChanged(playlist)
        // getOrNull turns an index of -1 or an out-of-range index into a null source. For example,
        // currentIndex 5 in a three-entry list gives null.
        setCurrentDataSource(playlist?.dataSet?.getOrNull(playlist.currentIndex))
    }

    /* 设置播放模式 */
    internal fun setPlayMode(playMode: PlayMode) {
        mPlayMode = playMode
        // A new loader is built for each mode change, so the next, previous and current queries
        // follow the new mode at once.
        mDataLoader = MusicQueueDataLoaderFactory.create(mPlayMode)
        mListener.onPlayModeChanged(playMode)
    }

    /* 设置当前的音乐数据源 */
    internal fun setCurrentDataSource(dataSource: IDataSource?) {
        // The match is by id, so the first entry with an equal id wins. A null source matches the
        // first entry whose id is null.
        val index = mPlaylist?.dataSet?.indexOfFirst {
            it.id == dataSource?.id
        }
        // indexOfFirst already gives -1 when nothing matches. The constant covers a null dataSet,
        // and nothing is written when there is no playlist.
        mPlaylist?.currentIndex = index ?: INVALIDATE_INDEX
        mListener.onCurrentDataSourceChanged(dataSource)
    }

    /* 能否播放 */
    internal fun canPlay(): Boolean {
        return getCurrent() != null
    }

    /* 能否播放下一首 */
    internal fun canPlayNext(): Boolean {
        return getNext() != null
    }

    /* 能否播放上一首 */
    internal fun canPlayPrev(): Boolean {
        return getPrevious() != null
    }

    /* 获取播放列表 */
    internal fun getPlaylist(): IPlaylist? {
        return mPlaylist
    }

    /* 获取播放模式 */
    internal fun getPlayMode(): PlayMode {
        return mPlayMode
    }

    /* 获取当前的音乐数据源 */
    internal fun getCurrent(): IDataSource? {
        return mDataLoader?.getCurrent(mPlaylist)
    }

    /* 获取下一个音乐数据源 */
    internal fun getNext(): IDataSource? {
        return mDataLoader?.getNext(mPlaylist)
    }

    /* 获取上一个音乐数据源 */
    internal fun getPrevious(): IDataSource? {
        return mDataLoader?.getPrevious(mPlaylist)
    }

    /* 释放 */
    internal fun release() {
        // The listener is not notified and the play mode is kept. Only a later setPlayMode builds
        // a new loader.
        mPlaylist = null
        mDataLoader = null
    }

}
