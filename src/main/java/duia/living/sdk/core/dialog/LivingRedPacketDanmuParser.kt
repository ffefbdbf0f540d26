/*
 * Gives the danmaku engine a parser whose parse always returns a new, empty Danmakus collection.
 */
package duia.living.sdk.core.dialog

import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

class LivingRedPacketDanmuParser : BaseDanmakuParser(){
    override fun parse():Danmakus= Danmakus()
}
