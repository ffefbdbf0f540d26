// Stand-in for DanmakuFlameMaster's master.flame.danmaku.controller.DrawHandler: its Callback, told when the view is ready,
// of its clock, of each danmaku shown and when drawing ends.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
