// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.BaseCacheStuffer: how a danmaku's text is
// measured and drawn, with a Proxy told before a danmaku is drawn and when it is let go.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {
    /** Told before a danmaku is drawn and when it is let go. */
    public abstract static class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public void releaseResource(BaseDanmaku danmaku) {
        }
    }

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

    /** The danmaku's text laid out on one line in its size and colours. */
    public StaticLayout layout(BaseDanmaku danmaku, float scale) {
        paint.setTextSize(danmaku.textSize * scale);
        paint.setColor(danmaku.textColor);
        paint.setShadowLayer(1.5f, 0, 0, danmaku.textShadowColor);
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint)) + 2 * danmaku.padding;
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, width)).build();
    }

    public void draw(Canvas canvas, StaticLayout layout, float left, float top, int padding) {
        int save = canvas.save();
        canvas.translate(left + padding, top);
        layout.draw(canvas);
        canvas.restoreToCount(save);
    }
}
