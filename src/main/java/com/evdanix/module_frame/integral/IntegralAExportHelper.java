/*
 * Exposes the points module through one stateless singleton. Sign, sign-state and coupon requests
 * go to a Retrofit interface resolved through ServiceGenerator and are composed with RxSchedulers.
 * Each ends in a BaseObserver whose success and failure become calls on the caller's listener, and
 * the Reply base folds both failure kinds into one fail method. Page jumps start intents from the
 * AppContextHelper context with a new-task flag, and web pages open in NormalWebViewActivity at
 * the integral domain plus a path.
 */
package com.evdanix.module_frame.integral;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.integral.ui.view.IntegralTasksCenterActivity;
import com.evdanix.integral.ui.view.UserBalanceActivity;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.helper.ActivityTracker;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.UrlHelper;
import com.evdanix.tool_core.helper.UserSession;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.core.view.NormalWebViewActivity;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 积分模块对外的入口：签到与签到状态、余额、优惠券、完成积分任务，以及积分中心、钱包、红包、邀请、兑换等页面。
 */
public class IntegralAExportHelper {

    /**
     * Every call posts a form containing only userId. signInfo and sign share the SignInfo
     * response, so both flow through the same request method.
     */
    public interface Api {
        @FormUrlEncoded
        @POST("integral/signInfo")
        Observable<BaseModel<SignInfo>> signInfo(@Field("userId") long userId);

        @FormUrlEncoded
        @POST("integral/sign")
        Observable<BaseModel<SignInfo>> sign(@Field("userId") long userId);

        @FormUrlEncoded
        @POST("integral/couponInfo")
        Observable<BaseModel<CouponInfo>> couponInfo(@Field("userId") long userId);
    }

    public static class SignInfo {
        public int continueSignDays;
        public int signState;
        public int integralCount;
        public int todayIntegral;
    }

    public static class CouponInfo {
        public int couponCount;
        /** 最新一张券的发放时间（毫秒） */
        public long newestTime;
    }

    /** 积分中心需要刷新（签到后） */
    public static class RefreshIntegralCenterEvent {
        public final boolean refresh;

        public RefreshIntegralCenterEvent(boolean refresh) {
            this.refresh = refresh;
        }
    }

    /**
     * The instance is created eagerly and holds no state. Every method reads the user id from
     * UserSession at call time, so one instance serves whichever user is logged in.
     */
    private static final IntegralAExportHelper INSTANCE = new IntegralAExportHelper();

    public static IntegralAExportHelper getInstance() {
        return INSTANCE;
    }

    private static Api api() {
        return ServiceGenerator.getIntegralService(Api.class);
    }

    public void signInfo(IntegralSignStateListener listener, LayoutInflater inflater) {
        // Reads the sign state without signing. The listener gets the four values on success, or a
        // StateInfo and a message on failure.
        request(api().signInfo(UserSession.getUserId()), listener);
    }

    /** 签到，结果交给listener */
    public void reflex_integralSign(LayoutInflater inflater, FragmentManager manager, IntegralSignStateListener listener) {
        request(api().sign(UserSession.getUserId()), listener);
    }

    /** 显示签到情况 */
    public void showDaySignDialog(final FragmentManager manager, LayoutInflater inflater) {
        // The failure callback is empty, so a failed request shows nothing. On success with 3 days
        // and 120 points, the dialog reads "已连续签到3天，共120积分".
        request(api().signInfo(UserSession.getUserId()), new IntegralSignStateListener() {
            @Override
            public void signErroOrException(StateInfo stateInfo, String msg) {
            }

            @Override
            public void signInfo(int continueSignDays, int signState, int integralCount, int todayIntegral) {
                DaySignDialog dialog = new DaySignDialog();
                // The message goes into the arguments rather than a field because a DialogFragment
                // is rebuilt from its arguments after recreation, and a field would be lost.
                Bundle args = new Bundle();
                args.putString("message", "已连续签到" + continueSignDays + "天，共" + integralCount + "积分");
                dialog.setArguments(args);
                dialog.show(manager, "day_sign");
            }
        });
    }

    public static class DaySignDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // requireArguments throws when no arguments were set. This dialog must therefore be
            // created through showDaySignDialog, or given a "message" argument the same way.
            return new AlertDialog.Builder(getActivity()).setTitle("每日签到")
                    .setMessage(requireArguments().getString("message")).setPositiveButton("知道了", null).create();
        }
    }

    private void request(Observable<BaseModel<SignInfo>> call, final IntegralSignStateListener listener) {
        call.compose(RxSchedulers.<BaseModel<SignInfo>>compose()).subscribe(new Reply<SignInfo>() {
            @Override
            protected void onSuccess(SignInfo info) {
                // Maps the response fields onto the listener by position. Swapping two int
                // arguments would still compile and would silently mix up the values.
                listener.signInfo(info.continueSignDays, info.signState, info.integralCount, info.todayIntegral);
            }

            @Override
            void fail(IntegralSignStateListener.StateInfo stateInfo, String msg) {
                listener.signErroOrException(stateInfo, msg);
            }
        });
    }

    /** 失败（服务器拒绝）与异常（请求出错）都交给fail */
    private abstract static class Reply<T> extends BaseObserver<T> {
        abstract void fail(IntegralSignStateListener.StateInfo stateInfo, String msg);

        @Override
        protected void onException(BaseModel<?> model) {
            // A failure reported by the server becomes ERROR with the model's state text, or with
            // a null message when the model itself is null.
            fail(IntegralSignStateListener.StateInfo.ERROR, model == null ? null : model.getStateInfo());
        }

        @Override
        public void onError(Throwable e) {
            // Transport or parsing errors become EXCEPTION with the throwable's message, which may
            // be null.
            fail(IntegralSignStateListener.StateInfo.EXCEPTION, e.getMessage());
        }
    }

    public void getUserBalanceInfo(final IntegralUserBalanceListener listener) {
        ServiceGenerator.getUserBalanceService(UserBalanceActivity.Api.class).balance(UserSession.getUserId())
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new Reply<String>() {
                    @Override
                    protected void onSuccess(String money) {
                        // money arrives as a decimal string, so "12.50" becomes 12.5f, and the
                        // other three arguments are always 0. Failures reuse the sign enum through
                        // the listener's signErroOrException.
                        listener.userBalanceInfo(0, Float.parseFloat(money), 0, 0f);
                    }

                    @Override
                    void fail(IntegralSignStateListener.StateInfo stateInfo, String msg) {
                        listener.signErroOrException(stateInfo, msg);
                    }
                });
    }

    /** 优惠券张数；有上次打开券页(lastOpenTime)之后发的券时显示红点 */
    public void getCouponInfo(final IntegralCouponInfoListener listener, final long lastOpenTime) {
        api().couponInfo(UserSession.getUserId()).compose(RxSchedulers.<BaseModel<CouponInfo>>compose())
                .subscribe(new BaseObserver<CouponInfo>() {
                    @Override
                    protected void onSuccess(CouponInfo info) {
                        listener.getCouponInfo(info.couponCount, info.newestTime > lastOpenTime);
                    }
                });
    }

    /** 完成一个积分任务（做题、打卡等） */
    public void checkCompleteTask(int taskType) {
        // Nothing is sent when no user is logged in.
        if (UserSession.isLogin()) {
            ReuseCoreApi.completeTasks(UserSession.getUserId(), taskType, -1);
        }
    }

    public void reFreshIntegralCenterFragment(boolean refresh) {
        ActivityTracker.post(new RefreshIntegralCenterEvent(refresh));
    }

    public void jumpIntegralCenterNewActivity(boolean showSignDialog) {
        start(new Intent(context(), IntegralTasksCenterActivity.class).putExtra("showSignDialog", showSignDialog));
    }

    public void jumpToUserBalanceActivity() {
        start(new Intent(context(), UserBalanceActivity.class));
    }

    public void jumpToRedEnvelopeActivity(boolean showIntgCenterBtn) {
        // The activity is named by a string, so the compiler does not check that the class exists.
        // Unlike MockHelper's start, no resolve check runs before starting.
        start(new Intent().setClassName(context(), "com.evdanix.integral.ui.view.RedEnvelopeActivity")
                .putExtra("showIntgCenterBtn", showIntgCenterBtn));
    }

    public void jumpToInviteFriend(Context context) {
        // Example: userId 42 opens the integral domain followed by "inviteFriend?userId=42".
        web("邀请好友", "inviteFriend?userId=" + UserSession.getUserId());
    }

    public void jumpToMyExchangeList() {
        web("我的兑换", "exchangeList?userId=" + UserSession.getUserId());
    }

    public void jumpToIntegralExchangeCJ(Context context, String userId) {
        // Takes the user id from the argument, not from UserSession.
        web("积分抽奖", "luckDraw?userId=" + userId);
    }

    public void jumpToIntegralExchangeDetails(Context context, String type, String commodityId, String userId, String skuId,
                                              int integral, int price, String title) {
        // Example: type "1", commodityId "7", userId "42" and skuId "3" give
        // exchangeDetail?type=1&commodityId=7&userId=42&skuId=3, and title becomes the page title.
        web(title, "exchangeDetail?type=" + type + "&commodityId=" + commodityId + "&userId=" + userId + "&skuId=" + skuId);
    }

    private void web(String title, String path) {
        start(new Intent(context(), NormalWebViewActivity.class).putExtra("title", title)
                .putExtra("url", UrlHelper.getIntegralDomain() + path));
    }

    private static Context context() {
        return AppContextHelper.getContext();
    }

    private static void start(Intent intent) {
        // Android refuses to start an activity from a context that is not an Activity unless the
        // new-task flag is set, and this shared context may not be one.
        context().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
