/*
 * Drives replay playback of a recorded class through the Gensee VODPlayer and VodSite, placing one
 * document view and one video view into the host's main container and its draggable small window.
 * The constructor reads the vod id and containers from the record view's params, lays out the
 * views, registers on EventBus, and creates the site and the player. startSite or changPlay builds
 * an InitParam and asks VodSite for the VOD object, and site results are posted as
 * EventVodSiteMsg; startPlay plays a given URL. Every player callback becomes an
 * EventDuiaRecordMsg, so the rest of the UI reacts through EventBus instead of direct calls. The
 * player field is nulled on release and created again lazily on the next play.
 */
package com.evdanix.living_sdk.living.ui.record.castrecord;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.ui.control.DuiaSDKBufferView;
import com.evdanix.living_sdk.living.ui.control.DuiaSDKControlView;
import com.evdanix.living_sdk.living.ui.living.duiaplayer.ccliving.EventCCMsg;
import com.evdanix.living_sdk.living.ui.living.duiaplayer.inter.DuiaPlayerInterface;
import com.evdanix.living_sdk.living.ui.record.DuiaRecordContract;
import com.evdanix.living_sdk.living.ui.record.EventBusMsg.EventDuiaRecordMsg;
import com.evdanix.living_sdk.living.ui.record.EventBusMsg.EventRecordMsg;
import com.evdanix.living_sdk.living.ui.record.EventBusMsg.EventVodSiteMsg;
import com.evdanix.living_sdk.living.ui.record.VodPlayContract;
import duia.living.sdk.core.utils.TimeCount;
import com.gensee.common.ServiceType;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.VodObject;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播回放控制
 */
public class VodGeenSeenPlayer implements
        DuiaSDKControlView.DuiaGetMainViewInterface,
        DuiaPlayerInterface.IPlayerComponentInterface,
        VodPlayContract.VodGSPlayerControl,
        TimeCount.onTimeListener

{

    /**
     * Null after release(); startPlayVod recreates it through initVodPlayer, and the control
     * methods check for null so they do nothing while no player exists.
     */
    VODPlayer recordPlayer;
    /**
     * Rebuilt on each startSite or changPlay call and then handed to VodSite.getVodObject.
     */
    InitParam initParam;
    /**
     * Both views are created once in the constructor and afterwards only moved between
     * player_container and view_can_drag_group, so a new player binds to the same instances.
     */
    GSDocViewGx docView;
    GSVideoView videoCasting;
    Context ctx;
    RelativeLayout player_container;
    private DuiaRecordContract.DuiaRecordView duiaRecordView;
    String vodId;
    VodSite vodSite;
    /**
     * Holds the countdown started by playerMainDoc; itsTimeToDo clears it.
     */
    private TimeCount timeCount;
    RelativeLayout view_can_drag_group;
    /**
     * Layout mode read once from params: 2 gives the video-only layout in prepareView, and the
     * value is also passed through to the countdown.
     */
    private int TimeCountType;

    /**
     * Order matters: the views and containers must exist before prepareView runs, and the player
     * is created last so it binds to views that are already placed.
     */
    public VodGeenSeenPlayer(Context ctx, DuiaRecordContract.DuiaRecordView duiaRecordView) {
        this.ctx = ctx;
        this.duiaRecordView = duiaRecordView;
        vodId = duiaRecordView.getRecordParams().getVodId();
        docView = new GSDocViewGx(ctx);
        videoCasting = new GSVideoView(ctx);
        player_container = duiaRecordView.getRecordParams().getPlayer_container();
        view_can_drag_group = duiaRecordView.getRecordParams().getView_can_drag_group();
        TimeCountType = duiaRecordView.getRecordParams().getTimeCountType();
        prepareView(TimeCountType);
        // Registered here and unregistered only in destroy, on an EventVodSiteMsg of type 4.
        EventBus.getDefault().register(this);
        initVodSite();
        initVodPlayer();

    }

    //------------------------------------------------------ event------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void castRecordEnd(EventRecordMsg eventRecordMsg) {
        // Type 9 restarts on the URL carried by the event: the old player is released, startPlay
        // builds a fresh one through initVodPlayer, and seekTo(0) then goes to that new player.
        if (eventRecordMsg.type == 9) {
            release();
            startPlay(eventRecordMsg.castUrl);
            seekTo(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroy(EventVodSiteMsg eventRecordMsg) {
        // Only type 4 tears down; unregistering first keeps further events from reaching a player
        // that is being released.
        if (eventRecordMsg.getType() == 4) {
            EventBus.getDefault().unregister(this);
            release();
        }
    }
    //----------------------------------------------------------初始化方法-----------------------------------------------

    private void prepareView(int TimeCountType) {
        // Type 2 puts the video alone in the main container and hides both the draggable window
        // and its parent; any other value makes the document the main view and the video the small
        // window.
        if (TimeCountType == 2) {
            player_container.addView(videoCasting);
            // 只显示视频，隐藏可拖动的小窗
            ((ViewGroup) view_can_drag_group.getParent()).setVisibility(View.GONE);
            view_can_drag_group.setVisibility(View.GONE);

        } else {
            player_container.addView(docView);
            view_can_drag_group.addView(videoCasting);

        }
    }

    private void initVodPlayer() {
        // Repeated calls reuse the current player; once release() has nulled it, the next call
        // builds a new one bound to the same two views.
        if (recordPlayer == null) {
            recordPlayer = new VODPlayer();
            recordPlayer.setGSVideoView(videoCasting);
            recordPlayer.setGSDocViewGx(docView);
        }

    }

    private void initVodSite() {
        if (vodSite == null) {
            vodSite = new VodSite(ctx);
        }
    }

    //------------------------------------------------------ control------------------------------------------------------
    @Override
    public void startPlay(String url) {
        startPlayVod(url);

    }

    @Override
    public void resume() {
        // Each control call is ignored while recordPlayer is null, that is, before the first play
        // or after release.
        if (recordPlayer != null) {
            recordPlayer.resume();
        }
    }

    @Override
    public void stop() {
        if (recordPlayer != null) {
            recordPlayer.stop();
        }
    }

    @Override
    public void pause() {
        if (recordPlayer != null) {
            recordPlayer.pause();
        }


    }

    @Override
    public void release() {

        // Stops before releasing; setting the field to null then turns later control calls into
        // no-ops and lets startPlayVod create a new player.
        if (recordPlayer != null) {
            recordPlayer.stop();
            recordPlayer.release();
            recordPlayer = null;
        }

    }

    @Override
    public void seekTo(int position) {
        if (recordPlayer != null) {
            recordPlayer.seekTo(position);
        }
    }

    @Override
    public void setSpeed(PlaySpeed speed, OnTaskRet onTaskRet, float times) {
        if (recordPlayer != null) {
            // The SDK always gets a callback: when the caller passes none, one that only logs the
            // result is used instead.
            if (onTaskRet == null) {
                onTaskRet = new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean succeeded, int code, String message) {
                        LogUtils.e(" RecordPlayActivity arg0:" + succeeded + "  arg1:"
                                + code + " arg2:" + message);
                    }
                };
            }
            recordPlayer.setSpeed(speed, onTaskRet);
        }
    }

    @Override
    public void changPlay(String duiaid) {
        // Same sequence as startSite: the site parameters are rebuilt from the given id and the
        // VOD object is requested again.
        initRecordParam(duiaid);
        startSiteControl();
    }

    @Override
    public void windowP2L(Activity activity, int width, int requestCode) {
        // Adapts the document only when it is the main view at index 0; when the video is in
        // front, nothing changes.
        if (player_container.getChildAt(0) instanceof GSDocViewGx) {
            docView.showAdaptViewWidth();
        }

    }

    @Override
    public void windowL2P(Activity activity, int width, int requestCode) {
        // Fits the document to the view height, again only when the document is the main view.
        if (player_container.getChildAt(0) instanceof GSDocViewGx) {
            docView.showAdaptViewHeight();
        }

    }

    @Override
    public String getErrMsg(int errCode, Context context) {
        return fitErrMsg(errCode, context);
    }

    @Override
    public void startSite(String livedId) {
        Log.e("zhanshi", "startSite: " + livedId);
        initRecordParam(livedId);
        startSiteControl();

    }

    private void startSiteControl() {
        // Site callbacks become EventVodSiteMsg posts: an error as type 9 with its code, the VOD
        // object id as type 7, and the detail object as type 8. initParam must already be set by
        // initRecordParam, and the listener is replaced on every call.
        vodSite.setVodListener(new VodSiteListener(new VodPlayContract.VodSiteCallBack() {
            @Override
            public void vodOnVodErr(int error) {

                EventBus.getDefault().post(new EventVodSiteMsg(9, error));
                Log.e("VodGeenSeenPlayer", "VodGeenSeenPlayer----vodOnVodErr-----");
            }

            @Override
            public void vodOnVodObject(String vodObjectId) {

                EventBus.getDefault().post(new EventVodSiteMsg(7, vodObjectId));
                Log.e("VodGeenSeenPlayer", "VodGeenSeenPlayer----vodOnVodObject-----");

            }

            @Override
            public void vodOnVodDetail(VodObject vodObject) {

                EventBus.getDefault().post(new EventVodSiteMsg(8, vodObject));
                Log.e("VodGeenSeenPlayer", "VodGeenSeenPlayer----vodOnVodDetail-----");
            }
        }));
        vodSite.getVodObject(initParam);
    }

    /**
     * A new InitParam on every call, using the given id as the live id together with fixed domain
     * and account fields, an empty VOD password and the cast-line service type.
     */
    private void initRecordParam(String livedId) {
        initParam = new InitParam();
        LogUtils.e("livedid============" + livedId);
        initParam.setDomain("training-site.example");
        initParam.setLiveId(livedId);
        initParam.setLoginAccount("YOUR_LOGIN_ACCOUNT");
        initParam.setLoginPwd("YOUR_LOGIN_PASSWORD");
        initParam.setVodPwd("");
        initParam.setNickName("nick");
        initParam.setServiceType(ServiceType.ST_CASTLINE);
    }

    /**
     * Calls initVodPlayer first so playing also works after release(). Callbacks are posted as
     * EventDuiaRecordMsg: init as 1 with documents and duration, position 2, caching 3, video
     * start 4, error 6 with code, video size 101, stop 102 and document list 103.
     */
    public void startPlayVod(String url) {
        initVodPlayer();
        recordPlayer.play(url, new VodPlayListener(new VodPlayContract.VodPlayCallBack() {
            @Override
            public void vodOnInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos) {
                EventBus.getDefault().post(new EventDuiaRecordMsg(1, docInfos, duration));
                Log.e("VodGeenSeenPlayer", "=============onDocInfo" + (docInfos != null ? docInfos.size() : 0));

            }

            @Override
            public void vodOnPlayStop() {
                // The player is paused before type 102 is posted, so subscribers see a paused
                // player.
                VodGeenSeenPlayer.this.pause();
                EventBus.getDefault().post(new EventDuiaRecordMsg(102, null, null));
                Log.e("VodGeenSeenPlayer", "---------vodOnPlayStop");
            }

            @Override
            public void vodOnPosition(int position) {
                EventBus.getDefault().post(new EventDuiaRecordMsg(2, position, null));
            }

            @Override
            public void vodOnVideoSize(int position, int width, int height) {
                Log.e("VodGeenSeenPlayer", "VodGeenSeenPlayer" + ">>>>>" + "补丁2.8.2" + ">>>>" + "3");
                // Reports with width 0 are dropped, and no type 101 event is posted for them.
                if (width != 0) {
                    EventBus.getDefault().post(new EventDuiaRecordMsg(101, width, height));
                    Log.e("VodGeenSeenPlayer", "VodGeenSeenPlayer" + ">>>>>" + "vodOnVideoSize" + ">>>>" + position + "/i2:" + width + "/i3" + height);
                }
            }

            @Override
            public void vodOnPageSize(int position, int width, int height) {
                // Posts type 5 and then type 10; the value named position here is the document id
                // that VodPlayListener passes first, not a play position.
                EventBus.getDefault().post(new EventDuiaRecordMsg(5, null, null));
                EventBus.getDefault().post(new EventDuiaRecordMsg(10, position, null));
                Log.e("VodGeenSeenPlayer", "VodGeenSeenPlayer" + ">>>>>" + "vodOnPageSize" + ">>>>" + position + "/i2:" + width + "/i3" + height);
            }

            @Override
            public void vodOnCaching(boolean isCaching) {
                EventBus.getDefault().post(new EventDuiaRecordMsg(3, isCaching, null));
                Log.e("VodGeenSeenPlayer", "VodGeenSeenPlayer" + ">>>>>" + "vodOnCaching" + ">>>>");
            }

            @Override
            public void vodOnVideoStart() {
                EventBus.getDefault().post(new EventDuiaRecordMsg(4, null, null));
                Log.e("VodGeenSeenPlayer", "VodGeenSeenPlayer" + ">>>>>" + "vodOnVideoStart" + ">>>>");
            }

            @Override
            public void vodOnError(int errCode) {
                EventBus.getDefault().post(new EventDuiaRecordMsg(6, errCode, null));
                Log.e("VodGeenSeenPlayer", "VodGeenSeenPlayer" + ">>>>>" + "vodOnError" + ">>>>");
            }

            @Override
            public void vodOnDocInfo(List<DocInfo> list) {
                Log.e("VodGeenSeenPlayer", "---------vodOnDocInfo");
                EventBus.getDefault().post(new EventDuiaRecordMsg(103, list, null));
            }
        }), "", false);

    }

    public String fitErrMsg(int errCode, Context context) {
        // Codes not listed return the empty string; for example, 20 gives "" while -101 gives the
        // timeout text. Only -104 reads a string resource, so the context is needed for that code
        // alone.
        String errStr = "";
        switch (errCode) {
            case -103:
                errStr = "站点不可用";
                break;
            case -104:
                errStr = context.getResources().getString(R.string.net_error_tip);
                break;
            case -105:
                errStr = "数据过期";
                break;
            case -106:
                errStr = "请检查填写的serviceType";
                break;
            case -100:
                errStr = "domain 不正确";
                break;
            case -101:
                errStr = "超时";
                break;
            case 16:
                errStr = "点播密码错误";
                break;
            case 15:
                errStr = "点播编号不存在或点播不存在";
                break;
            case 19:
                errStr = " 播放失败";
                break;
            case 18:
                errStr = "不支持移动设备";
                break;
            case 17:
                errStr = "登录帐号或登录密码错误";

                break;
            case 14:
                errStr = "直播转码中";
                break;

            case -107:
                errStr = "请检查参数";
                break;



        }
        return errStr;
    }

    @Override
    public int getMainThirdView() {
        // Picks the teacher selector drawable when the document sits at index 0 of the main
        // container, and the PPT selector otherwise.
        return player_container.getChildAt(0) instanceof GSDocViewGx ? R.drawable.living_btn_teacher_seletor : R.drawable.living_btn_ppt_seletor;
    }

    @Override
    public void playerMainDoc() {
        if (view_can_drag_group != null) {
            // Both containers are emptied first, because Android rejects adding a view that still
            // has a parent.
            view_can_drag_group.removeAllViews();
        }
        player_container.removeAllViews();
        if (docView != null)
            player_container.addView(docView);
        // The buffer view sits at index 1 above the document, and the countdown started next
        // removes it in itsTimeToDo.
        player_container.addView(new DuiaSDKBufferView(ctx));

        countHiden(TimeCountType);
        if (videoCasting != null) {
            view_can_drag_group.addView(videoCasting);
        }
        // If the document had been hidden, it is shown again and the video is hidden.
        if (docView != null && docView.getVisibility() == View.GONE) {
            docView.setVisibility(View.VISIBLE);
            if (videoCasting != null)
                videoCasting.setVisibility(View.GONE);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getScreenChange(EventCCMsg screenStatusMsg) {
        // Type 2 shows the small window's first child only in portrait, 77 shows it in any
        // orientation, and 99 hides it; other types are ignored.
        if (screenStatusMsg.type == 2) {
            if (ctx.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                if (view_can_drag_group.getChildAt(0) != null)
                    view_can_drag_group.getChildAt(0).setVisibility(View.VISIBLE);
            }
        } else if (screenStatusMsg.type == 77) {
            if (view_can_drag_group.getChildAt(0) != null)
                view_can_drag_group.getChildAt(0).setVisibility(View.VISIBLE);
        } else if (screenStatusMsg.type == 99) {
            if (view_can_drag_group.getChildAt(0) != null)
                view_can_drag_group.getChildAt(0).setVisibility(View.GONE);
        }
    }

    private void countHiden(int type) {

        // Passes 3000 and 1000 to TimeCount, with this object as listener and the layout type
        // forwarded to itsTimeToDo.
        timeCount = new TimeCount(3000, 1000);
        timeCount.setOnTimeFinish(this, type);
        timeCount.start();
    }

    @Override
    public void itsTimeToDo(int type) {
        // Removes the buffer view at index 1 if it is still present; the child-count check skips
        // removal when the container now holds one child, for example after playerMainVideo.
        if (player_container.getChildCount() > 1)
            player_container.removeViewAt(1);
        timeCount = null;
    }

    @Override
    public void playerMainVideo() {
        // Mirror of playerMainDoc with the roles swapped, but with no buffer view and no
        // countdown.
        if (view_can_drag_group != null) {
            view_can_drag_group.removeAllViews();
        }
        player_container.removeAllViews();
        if (videoCasting != null) {
            player_container.addView(videoCasting);
        }

        if (docView != null) {
            view_can_drag_group.addView(docView);
        }
        if (videoCasting != null && videoCasting.getVisibility() == View.GONE) {
            videoCasting.setVisibility(View.VISIBLE);
            if (docView != null)
                docView.setVisibility(View.GONE);
        }

    }

    @Override
    public void zmgx(final boolean is) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (is) {
                    if (view_can_drag_group != null) {
                        view_can_drag_group.removeAllViews();
                        player_container.removeAllViews();
                    }
                    player_container.addView(videoCasting);

                    duiaRecordView.getRecordParams().getNew_control_view().getLiving_ppt().setVisibility(View.GONE);
                }
            }
        });
    }
}
