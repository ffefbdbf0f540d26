/*
 * Keeps the set of booked live ids in the private preferences file "zhibo_subscribe" under the key
 * "ids". Each booking is mirrored into the course repository, and the reminder is re-armed through
 * LiveConfig; live lists are marked and ordered from that set. Process-wide state lives in static
 * fields: the current sku and liveType, which the recent-live request reads, and a list of
 * ZhiboStateListener objects that init, setVip and notifier call back. toggleSubscribe writes the
 * set, updates the repository, then notifies listeners, so a listener that re-reads isSubscribed
 * sees the new state. It also reads online config values for the XnChat entry and opens that chat.
 */
package com.evdanix.zhibo.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.ActivityUtils;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.r_zhibo.config.LiveConfig;
import com.evdanix.r_zhibo.db.VedioListRepository;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.xn.XnChat;
import com.evdanix.zhibo.bean.VideoList;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 直播预约：本机记下预约的直播id(并记进开课提醒读的直播课程表)，直播列表据此标出已预约并排序；近期直播；直播页的小能咨询入口；预约或产品线变化时通知直播页。
 * 直播状态 states：1 正在直播，0/3 稍后直播(可预约)，2 已结束。
 */
public class SubscribeHelper {

    /**
     * Retrofit form POST to "live/recent" carrying skuId and liveType; the answer is wrapped in
     * BaseModel.
     */
    public interface Api {
        @FormUrlEncoded
        @POST("live/recent")
        Observable<BaseModel<VideoList>> recentLive(@Field("skuId") int skuId, @Field("liveType") int liveType);
    }

    /**
     * Gets the recent live, or null after any failure, with the liveType value read when the
     * answer arrived.
     */
    public interface Callback {
        void onResult(VideoList video, int liveType);
    }

    /** 预约变化时让直播页刷新 */
    public static class Notifier {
        public void notifyChanged() {
            // Iterates over a copy, so a listener may register or unregister inside zhiboUpdata
            // without a ConcurrentModificationException on LISTENERS.
            for (ZhiboStateListener listener : new ArrayList<>(LISTENERS)) {
                listener.zhiboUpdata();
            }
        }
    }

    /**
     * Result codes of toggleSubscribe; FAILED and CANNOT_CANCEL mean nothing was written.
     */
    public static final int SUBSCRIBED = 3;
    public static final int CANCELLED = 2;
    public static final int CANNOT_CANCEL = 4;
    public static final int FAILED = 0;

    public static final Notifier notifier = new Notifier();
    /**
     * Kept in registration order with no duplicates and held until unregister, so a page must
     * unregister when it goes away.
     */
    private static final List<ZhiboStateListener> LISTENERS = new ArrayList<>();
    private static final String PREFS = "zhibo_subscribe";

    /**
     * Starts at 0, so the first init with a nonzero skuId counts as a change.
     */
    private static int sku;
    private static String apiEnv = "release";
    private static int liveType;
    private static int imType;
    private static int imConfig;
    private static boolean showSwitchProduct = true;
    private static boolean vip;

    public static void init(int skuId, String env) {
        // Compared before overwriting: starting from sku 0, init(5, env) notifies onSkuChanged and
        // a second init(5, env) does not; env is stored either way.
        boolean changed = sku != skuId;
        sku = skuId;
        apiEnv = env;
        if (changed) {
            for (ZhiboStateListener listener : new ArrayList<>(LISTENERS)) {
                listener.onSkuChanged(skuId);
            }
        }
    }

    /** 会员状态变了时通知直播页 */
    public static void setVip(boolean isVip) {
        // Same rule as init: vip starts false, so an early setVip(false) notifies nobody.
        if (vip != isVip) {
            vip = isVip;
            for (ZhiboStateListener listener : new ArrayList<>(LISTENERS)) {
                listener.onVipStateChanged(isVip);
            }
        }
    }

    /** 当前产品线 */
    public static int getSku() {
        return sku;
    }

    public static void setImConfig(int type, int config) {
        imType = type;
        imConfig = config;
    }

    public static void setShowSwitchProduct(boolean show) {
        showSwitchProduct = show;
    }

    public static void setLiveType(int type) {
        liveType = type;
    }

    public static void register(ZhiboStateListener listener) {
        // contains uses equals, so registering twice keeps one entry and the listener is called
        // once per event.
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregister(ZhiboStateListener listener) {
        LISTENERS.remove(listener);
    }

    private static SharedPreferences prefs() {
        return AppContextHelper.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Set<String> subscribedIds() {
        // Copied because the set from getStringSet must not be modified; callers edit the copy and
        // write it back with putStringSet.
        return new HashSet<>(prefs().getStringSet("ids", new HashSet<String>()));
    }

    public static boolean isSubscribed(String liveId) {
        return subscribedIds().contains(liveId);
    }

    /**
     * Stores and reminds but does not notify; a caller that needs the pages refreshed calls
     * notifier.notifyChanged.
     */
    public static void subscribe(VideoList video) {
        Set<String> ids = subscribedIds();
        ids.add(String.valueOf(video.getId()));
        prefs().edit().putStringSet("ids", ids).apply();
        remind(video, true);
    }

    /** 预约记进直播课程表(zhibo.db)，开课提醒服务据此重新调度闹钟 */
    private static void remind(VideoList video, boolean subscribed) {
        // Sets the flag on the caller's own VideoList before saving, so any list holding that
        // object shows the new state.
        video.setIsyuyue(subscribed);
        VedioListRepository.getInstance().save(video, AppContextHelper.getContext());
        LiveConfig.configureNotify(AppContextHelper.getContext(), 1, null);
    }

    /** false时清空预约（换了产品线） */
    public static void setSubscribed(boolean subscribed) {
        // true changes nothing; false removes the whole id set, clears the booked rows and re-arms
        // the reminder.
        if (!subscribed) {
            prefs().edit().remove("ids").apply();
            VedioListRepository.getInstance().clearBooked(AppContextHelper.getContext());
            LiveConfig.configureNotify(AppContextHelper.getContext(), 1, null);
        }
    }

    /** 预约中的直播可预约或取消，正在直播的不能取消，其余失败 */
    public static int toggleSubscribe(VideoList video) {
        // A fresh copy, so nothing is stored unless the method reaches the apply below.
        Set<String> ids = subscribedIds();
        String id = String.valueOf(video.getId());
        int result;
        // Booked id: states 1 returns CANNOT_CANCEL before any write; any other state is
        // cancelled.
        if (ids.contains(id)) {
            if (video.getStates() == 1) {
                return CANNOT_CANCEL;
            }
            ids.remove(id);
            result = CANCELLED;
        } else if (video.getStates() == 0 || video.getStates() == 3) {
            ids.add(id);
            result = SUBSCRIBED;
        } else {
            return FAILED;
        }
        // Order kept: preferences first, then repository and reminder, then the listeners.
        prefs().edit().putStringSet("ids", ids).apply();
        remind(video, result == SUBSCRIBED);
        notifier.notifyChanged();
        return result;
    }

    /** 标出已预约 */
    public static List<VideoList> convertVideoList(List<VideoList> videos) {
        // Returns a new list of the same objects, with every flag overwritten true or false from
        // the stored ids; a null input gives an empty list.
        List<VideoList> result = new ArrayList<>();
        if (videos != null) {
            Set<String> ids = subscribedIds();
            for (VideoList video : videos) {
                video.setIsyuyue(ids.contains(String.valueOf(video.getId())));
                result.add(video);
            }
        }
        return result;
    }

    /** 今日直播：正在直播的在前，再是预约中的，已结束的在后 */
    public static List<VideoList> arrangeTodayVideos(List<VideoList> videos) {
        List<VideoList> result = new ArrayList<>();
        // States keep this order and videos keep input order within a state, e.g. states
        // [2,1,3,0,1] come out as [1,1,0,3,2]; videos must not be null.
        for (int states : new int[]{1, 0, 3}) {
            for (VideoList video : videos) {
                if (video.getStates() == states) {
                    result.add(video);
                }
            }
        }
        for (VideoList video : videos) {
            // Any other state is appended once in input order, so the output size equals the input
            // size.
            if (video.getStates() != 1 && video.getStates() != 0 && video.getStates() != 3) {
                result.add(video);
            }
        }
        return result;
    }

    /** 近期的一场直播，没有时为null */
    public static void getRecentLive(Context context, final Callback callback, LifecycleTransformer<BaseModel<VideoList>> lifecycle) {
        // sku and liveType are read now, and lifecycle is applied first so the request ends with
        // the page.
        ServiceGenerator.getService(Api.class).recentLive(sku, liveType)
                .compose(lifecycle)
                .compose(RxSchedulers.<BaseModel<VideoList>>compose())
                .subscribe(new BaseObserver<VideoList>() {
                    @Override
                    protected void onSuccess(VideoList video) {
                        // liveType is read again when the answer comes, so a setLiveType in
                        // between changes what the caller receives; all three outcomes call back
                        // exactly once.
                        callback.onResult(video, liveType);
                    }

                    @Override
                    protected void onException(BaseModel<?> model) {
                        callback.onResult(null, liveType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onResult(null, liveType);
                    }
                });
    }

    /** 小能咨询按钮、消息图片（在线参数） */
    public static String getXnBtnImage() {
        return config("zhibo_xn_btn_image");
    }

    public static String getXnMessageImage() {
        return config("zhibo_xn_message_image");
    }

    public static boolean shouldShowXnAnimation() {
        // Only the exact string "true" counts; any other value, missing included, means false.
        return "true".equals(config("zhibo_xn_animation"));
    }

    public static boolean shouldHideNewsImg() {
        return "true".equals(config("zhibo_hide_news_img"));
    }

    public static void onXnClicked() {
        // Source is set before the chat is started on the current top activity.
        XnChat.setSource(0);
        XnChat.startChat(ActivityUtils.getTopActivity());
    }

    private static String config(String key) {
        // Raw online parameter for key, read with the application context.
        return OnlineConfigAgent.getInstance().getConfigParams(AppContextHelper.getContext(), key);
    }
}
