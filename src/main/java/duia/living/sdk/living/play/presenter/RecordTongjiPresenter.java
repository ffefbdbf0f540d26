/*
 * Replay version of the watch-time stopwatch. It uses the replay action, and onDestroy reports the
 * total instead of only stopping the clock.
 */
package duia.living.sdk.living.play.presenter;

import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer;

/**
 * 回放的观看时长：结束(onDestroy)时以 duia.living.RWATCHTIME 广播报出。
 */
public class RecordTongjiPresenter extends LivingTongjiPresenter {

    public RecordTongjiPresenter(DWReplayPlayer player) {
        super("duia.living.RWATCHTIME");
    }

    public void commingRecordRequestVideo() {
        commingLivingRequestVideo();
    }

    @Override
    public void onDestroy() {
        dofinishRequestViedo();
    }
}
