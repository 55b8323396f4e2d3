package m.l.lynx.svs.lynx

import android.content.Context
import com.he.lynx.player.IHeliumPlayer

/**
 * The canvas's media player on the host's video engine; made only when LynxServiceExperiments
 * turns it on.
 */
class LynxTTPlayer(val context: Context) : IHeliumPlayer
