// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.parser.BaseDanmakuParser: gives the danmaku a view starts
// with.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {
    protected abstract Danmakus parse();

    /**
     * Calls parse() again on every call, unlike DanmakuFlameMaster, where the first parsed result
     * is kept and returned afterwards.
     */
    public Danmakus getDanmakus() {
        return parse();
    }
}
