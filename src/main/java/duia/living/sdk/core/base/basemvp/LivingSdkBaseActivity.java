/*
 * Base activity for live-stream screens that connects a presenter to the Android lifecycle, adds a
 * skin-aware layout inflater, and sets up level-badge bitmaps, a broadcast receiver and a network
 * listener. onCreate installs the inflater factory before super.onCreate so that inflated views
 * pass through it. It then fills the shared level icon map, registers the receiver and the
 * connectivity listener, and reports the starting network state once through onNetStatus.
 * initDataAfterView creates and attaches the presenter, and the pause, resume, stop and destroy
 * callbacks forward to it, so they assume it has already run. onResume attaches to SkinManager so
 * that onThemeUpdate can reapply the skin, and onDestroy undoes the registrations.
 */
package duia.living.sdk.core.base.basemvp;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.LayoutInflaterCompat;

import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.LevelIconHelper;
import com.evdanix.tool_core.helper.NetworkMonitor;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.tool_core.helper.UrlHelper;
import com.tencent.mars.xlog.Log;

import duia.living.sdk.R;
import duia.living.sdk.core.base.BaseViewBuilder;
import com.evdanix.tool_core.base.DActivity;
import duia.living.sdk.core.broadcast.LivingBroadcastReceive;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.living.chat.kit.ChatKitTools;
import duia.living.sdk.living.play.chain.interceptor.FollowInterceptor;
import duia.living.sdk.skin.attr.DynamicAttr;
import duia.living.sdk.skin.listener.IDynamicNewView;
import duia.living.sdk.skin.listener.ISkinUpdate;
import duia.living.sdk.skin.load.SkinInflaterFactory;
import duia.living.sdk.skin.load.SkinManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import device.DeviceInfo2;
import com.evdanix.tool_core.helper.UserSession;

import util.NetworkStatusType.NetworkStatus;
import util.SpUtils;
import app.utils.StringUtils2;

/**
 * V is the view type the presenter works with, and T is the concrete presenter that subclasses
 * build in createPresenter.
 */
public abstract class LivingSdkBaseActivity<V, T extends LivingSdkBasePresenter<V>> extends DActivity implements ISkinUpdate, IDynamicNewView {

    protected T mPresenter;

    // 使多Activity换肤单独设置一个开关(默认开启)
    private boolean isResponseOnSkinChanging = true;
    /**
     * Created per activity in onCreate. It records the views it inflates so that applySkin can
     * restyle them later, and it is cleaned in onDestroy.
     */
    private SkinInflaterFactory mSkinInflaterFactory;
    /**
     * Created in onCreate only when still null, backed by the preference file named "living_sp".
     */
    public SpUtils spUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mSkinInflaterFactory = new SkinInflaterFactory();
        // The factory must be set before super.onCreate, because any layout inflated there would
        // otherwise skip skin tracking. Android's LayoutInflater also throws if a factory is set a
        // second time.
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), mSkinInflaterFactory);
        super.onCreate(savedInstanceState);

        ChatKitTools.parseByMe("【礼物】【礼物】");

        map = DeviceInfo2.getDeviceInfo(AppContextHelper.getContext());
        // The screen's horizontal dpi, truncated to an int, is used as the target width for every
        // badge bitmap; for example, an xdpi of 440.7 gives 440.
        int targetWidth = (int) AppContextHelper.getContext().getResources().getDisplayMetrics().xdpi;

        Log.e("直播回放", "targetWidth:" + targetWidth);

        // The map lives in the LVDataTransfer singleton, so it is created once and shared by later
        // activities, which overwrite the same keys.
        if (LVDataTransfer.getInstance().getDataBean().levelDrawable == null) {
            LVDataTransfer.getInstance().getDataBean().levelDrawable = new HashMap<>();
        }

        // Local badges for levels 1 through 6 are stored under the string keys "1" to "6",
        // matching the keys the remote URLs use below.
        for (int i = 1; i <= 6; i++) {
            int resourceId = LevelIconHelper.Companion.getLevelIconRes(i);
            Drawable drawable = getResources().getDrawable(resourceId);
            Bitmap bitmap = LivingUtils.drawableToBitmap(drawable);
            LVDataTransfer.getInstance().getDataBean().levelDrawable.put("" + i, LivingUtils.zoom(bitmap, targetWidth));
        }

        // 有远程图标地址时，按等级加载并替换本地图标
        if (map != null) {
            for (int i = 1; i <= 6; i++) {
                // A missing or empty URL for a level is skipped, so that level keeps the local
                // bitmap set above.
                if (android.text.TextUtils.isEmpty(map.get("" + i))) continue;
                LevelIconHelper.Companion.loadLevelIcon(i, UrlHelper.formatUrl(map.get("" + i)), new LevelIconHelper.LevelIconCallback() {
                    @Override
                    public void levelIconBack(int level, @Nullable Drawable drawable) {
                        Bitmap bitmap = LivingUtils.drawableToBitmap(drawable);
                        // The callback replaces the local bitmap for that level with the loaded
                        // drawable, scaled to the same targetWidth.
                        LVDataTransfer.getInstance().getDataBean().levelDrawable.put("" + level, LivingUtils.zoom(bitmap, targetWidth));
                    }
                });
            }
        }

        if (spUtils == null) {
            spUtils = new SpUtils(AppContextHelper.getContext(), "living_sp");
        }

        changeStatusColor();

        // An existing receiver is reused. RECEIVER_NOT_EXPORTED limits it to broadcasts sent from
        // inside this app.
        if (!ToolUtils.NonNull(broadcastReceive)) {
            broadcastReceive = new LivingBroadcastReceive();
        }
        registerReceiver(broadcastReceive, ToolUtils.livingIntentFilter(), RECEIVER_NOT_EXPORTED);


        Log.e("网络", "网络注册");

        NetworkMonitor.INSTANCE.init(this);
        Log.e("lanfeng", "网络是否连接= " + NetworkMonitor.INSTANCE.isConnected()
                + " 网络类型= " + NetworkMonitor.INSTANCE.getCurrentNetworkType()
        );
        // WIFI is the default. A connected type value of 0 maps to MOBILE, -1 maps to NONE, and
        // any other value stays WIFI. Being disconnected always gives NONE.
        NetworkStatus netStatus = NetworkStatus.WIFI;
        if (NetworkMonitor.INSTANCE.isConnected()) {
            switch (NetworkMonitor.INSTANCE.getCurrentNetworkType().getValue()) {
                case 0:
                    netStatus = NetworkStatus.MOBILE;
                    break;
                case -1:
                    netStatus = NetworkStatus.NONE;
                    break;
                default:
                    break;
            }
        } else {
            netStatus = NetworkStatus.NONE;
        }
        // This is the only onNetStatus call; the listener below shows toasts but does not report
        // status changes to subclasses.
        onNetStatus(netStatus);

        // netWarn starts false, so the first callback only arms it and later changes show a toast.
        // The lambda is stored so that onDestroy can remove this same instance. It returns null
        // because the Kotlin Function1 returns Unit.
        NetworkMonitor.INSTANCE.addConnectionListener(connectionListener = isConnected -> {
            Log.e("lanfeng", "网络是否已连接[监听]=" + isConnected);
            if (netWarn) {
                ToastUtil.show(isConnected ? "网络已连接" : "网络已断开");
            }
            netWarn = true;
            return null;
        });
    }

    /**
     * Created on the first doFollow call with that call's viewBuilder and reused for every later
     * follow.
     */
    FollowInterceptor followInterceptor;
    boolean netWarn = false;
    private kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> connectionListener;

    /**
     * Checks run in order: login, then network, then the button tag. A tag of "yes" means the user
     * is already following, so no follow request is made. In that case the consultation broadcast
     * is sent only when isFollowedSku is false for the current skuID.
     */
    public void clickGuanzhu(BaseViewBuilder viewBuilder) {
        //已关注，是否跳转收费进班
        if (!UserSession.isLogin()) {
            // LivingBroadcastReceive maps this action to "duia.living.outside.JUMP_LOGIN".
            LivingBroadcastElement.sendBroadcast(AppContextHelper.getContext(), "duia.jump.LOGIN", "直播_发言");
            return;
        }
        if (!StringUtils2.isNetAvailable()) {
            ToastUtil.show(AppContextHelper.getContext().getResources().getString(R.string.net_error_tip));
            return;
        }

        if (viewBuilder.getIv_guanzhu().getTag() != null) {
            if (viewBuilder.getIv_guanzhu().getTag().toString().equals("yes")) {
                if (!UserSession.isFollowedSku(LVDataTransfer.getInstance().getLvData().skuID)) {
                    LivingBroadcastElement.sendBroadcast(AppContextHelper.getContext(), "duia.jump.CONSULTATION", "直播底部");
                }
                return;
            }
        }
        doFollow(viewBuilder);
    }

    public void doFollow(BaseViewBuilder viewBuilder) {
        if (null == followInterceptor) {
            followInterceptor = new FollowInterceptor(viewBuilder);
        }

        followInterceptor.followSku(new FollowInterceptor.FollowSkuIml() {
            @Override
            public void followError() {
                ToastUtil.show("请求失败，请稍后再试");
            }

            @Override
            public void followSuccess(boolean isSuccess) {
                // The animation is skipped if it is already playing. A false isSuccess leaves the
                // button unchanged.
                if (!viewBuilder.getLottieGuanzhu().isAnimating()) {
                    if (isSuccess) {
                        viewBuilder.getIv_guanzhu().setVisibility(View.GONE);
                        viewBuilder.getLottieGuanzhu().setVisibility(View.VISIBLE);
                        viewBuilder.getLottieGuanzhu().playAnimation();
                    }
                }
            }
        });
    }

    @Override
    public void initDataAfterView() {
        // 创建 Presenter
        mPresenter = createPresenter();
        // From here on mPresenter is non-null. The lifecycle overrides below call it without a
        // null check.
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        try {
            mPresenter.onDestroy();
            mPresenter.detachView();

            Log.e("网络", "网络反注册");

            /*注销 网络连接状态 监听 */
            NetworkMonitor.INSTANCE.removeConnectionListener(connectionListener);
            NetworkMonitor.INSTANCE.removeNetworkTypeListener(networkType -> null);
            if (ToolUtils.NonNull(broadcastReceive)) {
                unregisterReceiver(broadcastReceive);
            }
            // Balances the attach done in each onResume.
            SkinManager.getInstance().detach(this);
            mSkinInflaterFactory.clean();
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mPresenter.onResume();
        super.onResume();
        // Attaching here lets skin changes reach this activity through onThemeUpdate while it is
        // alive.
        SkinManager.getInstance().attach(this);
    }

    @Override
    public void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    public void onThemeUpdate() {
        Log.i("SkinBaseActivity", "onThemeUpdate");
        // When switched off through enableResponseOnSkinChanging, the whole update is ignored,
        // including the status bar color.
        if (!isResponseOnSkinChanging) {
            return;
        }
        // The skin is reapplied to every view the factory recorded, and then the status bar color
        // is refreshed.
        mSkinInflaterFactory.applySkin();
        changeStatusColor();
    }

    /**
     * 动态添加skin view
     * <p>
     * 需要{@link IDynamicNewView}支持
     *
     * @param view
     * @param pDAttrs
     */
    @Override
    public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
        // Registers a view created at runtime so that later applySkin calls also restyle the given
        // attributes.
        mSkinInflaterFactory.dynamicAddSkinEnableView(this, view, pDAttrs);
    }

    /**
     * [ 动态添加skin view ]
     * <p>
     * 如果是增加view并支持换肤，使用该方法
     *
     * @param view           要换肤的view
     * @param attrName       属性名称
     * @param attrValueResId 属性值Id
     */
    protected void dynamicAddSkinEnableView(View view, String attrName, int attrValueResId) {
        mSkinInflaterFactory.dynamicAddSkinEnableView(this, view, attrName, attrValueResId);
    }

    protected void dynamicAddSkinEnableView(View view,List<DynamicAttr> dynamicAttrs) {
        mSkinInflaterFactory.dynamicAddSkinEnableView(this, view, dynamicAttrs);
    }

    /**
     * [是否响应换肤]
     *
     * @param isResponseOnSkinChanging true/false 响应/不响应
     */
    protected final void enableResponseOnSkinChanging(boolean isResponseOnSkinChanging) {
        // Read only in onThemeUpdate; it takes effect from the next skin change.
        this.isResponseOnSkinChanging = isResponseOnSkinChanging;
    }

    /**
     * 改变状态栏颜色
     */
    public void changeStatusColor() {

    }

    /**
     * 初始化数据
     */
    @Override
    public abstract void initDataBeforeView();

    /**
     * 初始化 Presenter
     *
     * @return
     */
    protected abstract T createPresenter();

    /**
     * Returns null until initDataAfterView has run.
     */
    public T getPresenter() {
        return mPresenter;
    }

    @Override
    @LayoutRes
    public abstract int getCreateViewLayoutId();

    @Override
    public abstract void findView(View view, Bundle savedInstanceState);

    @Override
    public abstract void initListener();

    @Override
    public abstract void initView(View view, Bundle savedInstanceState);

    @Override
    public abstract void onClick(View view);

    LivingBroadcastReceive broadcastReceive;
    /**
     * Device info filled in onCreate; its entries under "1" to "6" are treated as remote level
     * icon URLs.
     */
    Map<String, String> map;

    /**
     * [ 网络状态 回调 ]
     */
    public abstract void onNetStatus(NetworkStatus netWorkState);

}
