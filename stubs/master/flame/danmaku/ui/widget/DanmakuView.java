// Stand-in for DanmakuFlameMaster's master.flame.danmaku.ui.widget.DanmakuView: shows danmaku scrolling from right to left,
// each from its time on the view's clock, on as many lines as its context allows (the first free line, else the one freed
// soonest), drawn by the context's stuffer; the callback is told when the view is ready, of each danmaku shown and of the
// clock.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private static final long DURATION = 3800;

    /** A danmaku on screen: its layout and line. */
    private static final class Shown {
        final BaseDanmaku danmaku;
        final StaticLayout layout;
        final int line;
        boolean reported;

        Shown(BaseDanmaku danmaku, StaticLayout layout, int line) {
            this.danmaku = danmaku;
            this.layout = layout;
            this.line = line;
        }
    }

    private final List<Shown> shown = new ArrayList<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext config = DanmakuContext.create();
    private boolean prepared;
    private boolean started;
    private long startedAt;
    private boolean showFps;
    private boolean drawingCache;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context == null ? DanmakuContext.create() : context;
        prepared = true;
        post(() -> {
            if (parser != null) {
                for (BaseDanmaku danmaku : parser.getDanmakus().getItems()) {
                    addDanmaku(danmaku);
                }
            }
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * The flag is only stored: this stub never draws a frame rate, while DanmakuFlameMaster's view
     * draws FPS text when it is on.
     */
    public void showFPS(boolean show) {
        showFps = show;
    }

    /**
     * The flag is only stored and drawing is the same either way, unlike DanmakuFlameMaster, where
     * it switches its drawing cache on or off.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    public void start() {
        if (!started) {
            started = true;
            startedAt = SystemClock.uptimeMillis();
        }
        postInvalidateOnAnimation();
    }

    public long getCurrentTime() {
        return started ? SystemClock.uptimeMillis() - startedAt : 0;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (config.getCacheStufferProxy() != null) {
            config.getCacheStufferProxy().prepareDrawing(danmaku, false);
        }
        StaticLayout layout = config.getCacheStuffer().layout(danmaku, config.getScaleTextSize());
        shown.add(new Shown(danmaku, layout, freeLine(danmaku.type, layout.getHeight())));
        postInvalidateOnAnimation();
    }

    /** The first line with no danmaku still at the right edge, else the one whose last danmaku left soonest. */
    private int freeLine(int type, int lineHeight) {
        int lines = Math.min(config.getMaximumLines(type),
                Math.max(1, getHeight() / Math.max(1, lineHeight + config.getDanmakuMargin())));
        long[] busyUntil = new long[lines];
        long now = getCurrentTime();
        for (Shown s : shown) {
            if (s.line < lines) {
                long until = s.danmaku.getTime() + (long) (s.layout.getWidth() / speed());
                busyUntil[s.line] = Math.max(busyUntil[s.line], until);
            }
        }
        int best = 0;
        for (int i = 0; i < lines; i++) {
            if (busyUntil[i] <= now) {
                return i;
            }
            if (busyUntil[i] < busyUntil[best]) {
                best = i;
            }
        }
        return best;
    }

    /** Pixels per millisecond. */
    private float speed() {
        // A larger scroll speed factor makes danmaku faster here, as it multiplies the speed; in
        // DanmakuFlameMaster the factor multiplies the duration, so a larger one scrolls slower.
        return Math.max(1, getWidth()) * config.getScrollSpeedFactor() / DURATION;
    }

    public void release() {
        started = false;
        prepared = false;
        for (Shown s : shown) {
            if (config.getCacheStufferProxy() != null) {
                config.getCacheStufferProxy().releaseResource(s.danmaku);
            }
        }
        shown.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        Iterator<Shown> iterator = shown.iterator();
        while (iterator.hasNext()) {
            Shown s = iterator.next();
            // Every danmaku scrolls from right to left whatever its type; in DanmakuFlameMaster,
            // top and bottom danmaku stay fixed and centred.
            float x = getWidth() - (now - s.danmaku.getTime()) * speed();
            if (x + s.layout.getWidth() < 0) {
                if (config.getCacheStufferProxy() != null) {
                    config.getCacheStufferProxy().releaseResource(s.danmaku);
                }
                iterator.remove();
                continue;
            }
            if (x > getWidth()) {
                continue;
            }
            float top = s.line * (s.layout.getHeight() + config.getDanmakuMargin());
            config.getCacheStuffer().draw(canvas, s.layout, x, top, s.danmaku.padding);
            if (!s.reported) {
                s.reported = true;
                if (callback != null) {
                    callback.danmakuShown(s.danmaku);
                }
            }
        }
        if (!shown.isEmpty()) {
            postInvalidateOnAnimation();
        } else if (callback != null) {
            callback.drawingFinished();
        }
    }
}
