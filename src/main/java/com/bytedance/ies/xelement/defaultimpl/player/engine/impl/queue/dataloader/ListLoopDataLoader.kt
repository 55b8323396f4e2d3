/*
 * Resolves the previous, current and next entries of a playlist's data set, wrapping around at
 * both ends so the list repeats. Each lookup reads the playlist's current index and goes through
 * getOrNull, so a null playlist or an out-of-range index yields null instead of throwing.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue.dataloader

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.IAudioDataLoader
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.IDataSource
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.IPlaylist

class ListLoopDataLoader : IAudioDataLoader {

  override fun getPrevious(playlist: IPlaylist?): IDataSource? {
    if (playlist != null) {
      // Example: currentIndex 0 with five entries gives 4. On an empty data set lastIndex is -1,
      // so the lookup returns null.
      val previousIndex =
        if (playlist.currentIndex - 1 < 0) playlist.dataSet.lastIndex else playlist.currentIndex - 1
      return playlist.dataSet.getOrNull(previousIndex)
    }
    return null
  }

  override fun getCurrent(playlist: IPlaylist?): IDataSource? {
    return playlist?.dataSet?.getOrNull(playlist.currentIndex)
  }

  override fun getNext(playlist: IPlaylist?): IDataSource? {
    if (playlist != null) {
      // Example: currentIndex 4 of five entries gives 0. With one entry, previous and next both
      // resolve to that same entry.
      val nextIndex =
        if (playlist.currentIndex + 1 > playlist.dataSet.lastIndex) 0 else playlist.currentIndex + 1
      return playlist.dataSet.getOrNull(nextIndex)
    }
    return null
  }
}
