// Stand-in for DanmakuFlameMaster's danmaku factory (a DanmakuContext's mDanmakuFactory): makes danmaku for its context.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    private DanmakuContext context;

    public void setConfig(DanmakuContext context) {
        this.context = context;
    }

    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}
