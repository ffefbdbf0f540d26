// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.BaseDanmaku: one bullet comment: its text (spans
// kept), look, priority, whether live, and the time (ms on the view's clock) it enters.
package master.flame.danmaku.danmaku.model;

import android.graphics.Color;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    public CharSequence text;
    public float textSize = 25f;
    public int textColor = Color.WHITE;
    public int textShadowColor = Color.BLACK;
    public int padding;
    public int priority;
    public boolean isLive;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
