/*
 * Adds up watch time on the elapsed-realtime clock. seeLivingTimer opens a span and pause adds the
 * span to watchedMillis. dofinishRequestViedo pauses, broadcasts the whole seconds and resets the
 * total. The constructor fixes the action for each instance.
 */
package duia.living.sdk.living.play.presenter;

import android.content.Intent;
import android.os.SystemClock;

import com.evdanix.tool_core.helper.AppContextHelper;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

/**
 * 观看时长的统计：从开始播放算起；结束时以 duia.living.LWATCHTIME 广播(extras courseId、watchTime 秒)
 * 交给宿主(LivingBroadcastReceive 转成 duia.living.outside.WATCH_LTIME)。
 */
public class LivingTongjiPresenter {

    private final String action;
    /**
     * -1 marks the stopwatch as stopped. A second start while it is running is ignored, so one
     * span is never counted twice.
     */
    private long startedAt = -1;
    private long watchedMillis;

    public LivingTongjiPresenter() {
        this("duia.living.LWATCHTIME");
    }

    protected LivingTongjiPresenter(String action) {
        this.action = action;
    }

    /** 开始计时 */
    public void seeLivingTimer() {
        if (startedAt < 0) startedAt = SystemClock.elapsedRealtime();
    }

    /** 进入一节课：时长从零算起 */
    public void commingLivingRequestVideo() {
        watchedMillis = 0;
    }

    /** 结束：停表并报出这次看了多少秒 */
    public void dofinishRequestViedo() {
        pause();
        Intent intent = new Intent(action);
        intent.setPackage(AppContextHelper.getContext().getPackageName());
        intent.putExtra("courseId", LVDataTransfer.getInstance().getLvData().courseId);
        // Whole seconds, rounded down: 90,500 ms are sent as 90.
        intent.putExtra("watchTime", watchedMillis / 1000);
        AppContextHelper.getContext().sendBroadcast(intent);
        watchedMillis = 0;
    }

    public void onDestroy() {
        pause();
    }

    private void pause() {
        if (startedAt >= 0) {
            watchedMillis += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }
}
