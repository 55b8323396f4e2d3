/*
 * Resolves the previous, current and next entries by offsetting the playlist's current index by
 * -1, 0 and +1. It returns null for a null playlist or any index outside the data set.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue.dataloader

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.IAudioDataLoader
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.IDataSource
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.IPlaylist

class SingleLoopDataLoader : IAudioDataLoader {

  override fun getPrevious(playlist: IPlaylist?): IDataSource? {
    return playlist?.dataSet?.getOrNull(playlist.currentIndex - 1)
  }

  override fun getCurrent(playlist: IPlaylist?): IDataSource? {
    return playlist?.dataSet?.getOrNull(playlist.currentIndex)
  }

  override fun getNext(playlist: IPlaylist?): IDataSource? {
    // Past the last index getOrNull gives null. An empty data set gives null for all three
    // lookups.
    return playlist?.dataSet?.getOrNull(playlist.currentIndex + 1)
  }
}
