/*
 * Hosts replay playback for the id in the VOD_ID extra and reacts to its results through EventBus.
 * onCreate builds the RecordParams from that id, the player container, the drag group and the
 * control view. It then starts the site lookup on a VodGeenSeenPlayer. onVodSite and onRecord,
 * both run on the main thread, turn the replies into a start-play call or a status text. A static
 * reference to the live instance lets other code reach seekTo through getRecordPlay().
 */
package com.evdanix.living_sdk.living;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.ui.control.DuiaSDKControlView;
import com.evdanix.living_sdk.living.ui.record.DuiaRecordContract;
import com.evdanix.living_sdk.living.ui.record.EventBusMsg.EventDuiaRecordMsg;
import com.evdanix.living_sdk.living.ui.record.EventBusMsg.EventVodSiteMsg;
import com.evdanix.living_sdk.living.ui.record.castrecord.VodGeenSeenPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展示互动(Gensee)回放：extras VOD_ID为点播id，由VodGeenSeenPlayer向点播站点查到点播后播放，下方是大纲页；
 * 大纲里点一行时跳到那一页的时间点。站点或播放出错时播放区显示原因。
 */
public class RecordPlayActivity extends FragmentActivity implements DuiaRecordContract.DuiaRecordView {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance.
     */
    private static RecordPlayActivity recordPlay;

    private DuiaRecordContract.RecordParams recordParams;
    private VodGeenSeenPlayer vodPlayer;
    private TextView recordState;

    public static RecordPlayActivity getRecordPlay() {
        return recordPlay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.living_activity_record_play);
        recordPlay = this;
        recordState = (TextView) findViewById(R.id.record_state);
        DuiaSDKControlView controlView = (DuiaSDKControlView) findViewById(R.id.new_control_view);
        // The RecordParams returned by getRecordParams is built here, so it exists before the
        // player is constructed and can read it.
        recordParams = new DuiaRecordContract.RecordParams(getIntent().getStringExtra("VOD_ID"),
                (RelativeLayout) findViewById(R.id.player_container),
                (RelativeLayout) findViewById(R.id.view_can_drag_group), 1, controlView);
        // A recreated activity gets its outline fragment back from the fragment manager, so adding
        // it again here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.record_outline, LivingOutLineFragment.newInstance()).commit();
        }
        // Registration comes before startSite, so a site result posted from then on reaches
        // onVodSite.
        EventBus.getDefault().register(this);
        recordState.setText(R.string.living_record_loading);
        vodPlayer = new VodGeenSeenPlayer(this, this);
        controlView.setMainView(vodPlayer);
        vodPlayer.startSite(recordParams.getVodId());
    }

    @Override
    public DuiaRecordContract.RecordParams getRecordParams() {
        return recordParams;
    }

    /** 跳到ms毫秒处 */
    public void seekTo(long ms) {
        // The outline passes milliseconds as a long; the player takes an int.
        vodPlayer.seekTo((int) ms);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVodSite(EventVodSiteMsg msg) {
        // Type 7 carries a payload whose string form goes to startPlay; type 9 carries an Integer
        // code that getErrMsg turns into the status text.
        if (msg.getType() == 7) {
            vodPlayer.startPlay(String.valueOf(msg.getMsg()));
        } else if (msg.getType() == 9) {
            recordState.setText(vodPlayer.getErrMsg((Integer) msg.getMsg(), this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecord(EventDuiaRecordMsg msg) {
        // Type 1 clears the loading text; type 6 replaces it with the text for its Integer code.
        if (msg.type == 1) {
            recordState.setText(null);
        } else if (msg.type == 6) {
            recordState.setText(vodPlayer.getErrMsg((Integer) msg.msg, this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Tells the site side that this screen is gone, after this instance has stopped receiving
        // events.
        EventBus.getDefault().post(new EventVodSiteMsg(4, null));
        // If a newer instance has already taken the static slot, it keeps its reference.
        if (recordPlay == this) {
            recordPlay = null;
        }
    }
}
