/*
 * Resolves the neighbours of the playlist's current index without wrapping. Previous at the first
 * entry, next at the last, and any call with a null playlist all return null, because every lookup
 * uses getOrNull.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue.dataloader

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.IAudioDataLoader
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.IDataSource
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.IPlaylist

class SequenceDataLoader : IAudioDataLoader {

  override fun getPrevious(playlist: IPlaylist?): IDataSource? {
    return playlist?.dataSet?.getOrNull(playlist.currentIndex - 1)
  }

  override fun getCurrent(playlist: IPlaylist?): IDataSource? {
    return playlist?.dataSet?.getOrNull(playlist.currentIndex)
  }

  override fun getNext(playlist: IPlaylist?): IDataSource? {
    // Example: currentIndex 4 of five entries asks for index 5, so this returns null.
    return playlist?.dataSet?.getOrNull(playlist.currentIndex + 1)
  }
}
