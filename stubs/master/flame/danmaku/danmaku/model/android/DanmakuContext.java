// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.model.android.DanmakuContext: how a DanmakuView shows
// danmaku: speed, text scale, how many lines per type, spacing, frame interval, and the stuffer that draws them.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    int styleType;
    float styleValue;
    boolean duplicateMerging;
    float scrollSpeedFactor = 1f;
    float scaleTextSize = 1f;
    BaseCacheStuffer cacheStuffer = new SpannedCacheStuffer();
    BaseCacheStuffer.Proxy cacheStufferProxy;
    Map<Integer, Integer> maximumLines = new HashMap<>();
    Map<Integer, Boolean> overlapping = new HashMap<>();
    int danmakuMargin;
    int frameUpdateRate = 16;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /**
     * Style, duplicate merging, overlap prevention and frame rate are only stored in this stub,
     * and no getter reads them; in DanmakuFlameMaster they change how danmaku are drawn, merged
     * and placed.
     */
    public DanmakuContext setDanmakuStyle(int style, float value) {
        styleType = style;
        styleValue = value;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        cacheStufferProxy = proxy;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        maximumLines = lines == null ? new HashMap<Integer, Integer>() : lines;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> enabled) {
        overlapping = enabled == null ? new HashMap<Integer, Boolean>() : enabled;
        return this;
    }

    public DanmakuContext setDanmakuMargin(int margin) {
        danmakuMargin = margin;
        return this;
    }

    public DanmakuContext setFrameUpdateRate(int millis) {
        frameUpdateRate = millis;
        return this;
    }

    // Read by the DanmakuView.
    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public float getScaleTextSize() {
        return scaleTextSize;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return cacheStuffer;
    }

    public BaseCacheStuffer.Proxy getCacheStufferProxy() {
        return cacheStufferProxy;
    }

    public int getMaximumLines(int type) {
        Integer lines = maximumLines.get(type);
        return lines == null || lines <= 0 ? Integer.MAX_VALUE : lines;
    }

    public int getDanmakuMargin() {
        return danmakuMargin;
    }
}
