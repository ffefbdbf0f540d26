/*
 * Drives the home screen's side menu: it decides which menu entries are visible, shows a list of
 * SKUs to switch between, and opens the screen behind each entry. initView runs after view
 * injection and reads the cached "main" JSON into list (MainBean) and mMainBean (sorted
 * BigMainBean). It then sets visibility per AppConfig.appType and asks the presenter to load SKUs,
 * which refreshSku puts into the recycler. Each menu click records an analytics event and
 * delegates to the presenter; the view contract's goto methods each close the sliding menu on the
 * host and start one screen. A SKU switch (tv_sku1..3 or onItemClick) writes the ssx_*
 * preferences, saves the current SKU, refreshes login, reconfigures QbankApi and the push tags,
 * and calls changeSku on the main fragment; every path casts getActivity() to HomeActivity_, so
 * the host must be that activity.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.slindingmenu;

import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evdanix.config.AppConfig;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.qbankbase.api.QbankApi;
import com.evdanix.qbankbase.bean.Users;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.utils.CacheManager;
import com.evdanix.xn.XnUtils;
import com.evdanix.xntongji.XnTongjiCall;
import com.evdanix.zhibo.helper.SubscribeHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garvador.app.Tiiku.Duia.KJZ.BuildConfig;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.TeacherSelectSkuActivity_;
import com.example.duia.olqbank.ui.WXActivity;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.HomeActivity_;
import com.garvador.app.Tiiku.Duia.KJZ.activity.usercenter.AboutActivity;
import com.garvador.app.Tiiku.Duia.KJZ.activity.usercenter.DuiaActivity;
import com.example.duia.olqbank.ui.user_centre.Olqbank_productActivity;
import com.garvador.app.Tiiku.Duia.KJZ.activity.usercenter.SettingActivity;
import com.garvador.app.Tiiku.Duia.KJZ.adapters.AccountingRecyclerAdapter;
import com.garvador.app.Tiiku.Duia.KJZ.adapters.SelectSkuRecyclerAdapter;
import com.garvador.app.Tiiku.Duia.KJZ.adapters.SkuRecyclerAdapter;
import com.garvador.app.Tiiku.Duia.KJZ.cache.ACache;
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseSubjectDisplay;
import com.garvador.app.Tiiku.Duia.KJZ.bean.BigMainBean;
import com.garvador.app.Tiiku.Duia.KJZ.bean.MainBean;
import com.garvador.app.Tiiku.Duia.KJZ.util.ActivityJumpUtil;
import com.garvador.app.Tiiku.Duia.KJZ.util.FeedbackManager;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.SkuUtils;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.helper.CountDownConfig;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 侧滑菜单
 */
@EFragment(R.layout.fragment_slindingmenu)
@Instrumented
@NBSInstrumented
public class SlindingMenuFragment extends Fragment implements SlindingMenuContract.SlindingMenuView, BaseSubjectDisplay.OnSubjectItemClickListener {  //实现接口
    /**
     * Hidden in initView when the online "true" flag is set; clicking it opens the product list
     * via the presenter.
     */
    @ViewById
    TextView tv_slindingmenu_more;
    @ViewById
    TextView tv_slindingmenu_cache, tv_slindingmenu_setting, tv_slindingmenu_kjb, tv_slindingmenu_duia, tv_slindingmenu_about, tv_slindingmenu_res, tv_slindingmenu_zan, tv_slindingmenu_wx;
    /**
     * Three fixed SKU tabs: tv_skuN maps to list index N-1 and to ssx_position N. initsl labels
     * only the first two.
     */
    @ViewById
    TextView tv_sku1, tv_sku2, tv_sku3;
    @ViewById(R.id.slindingmenu_sv)
    ScrollView mSlindingMenuSV;

    /**
     * Holds the BigMainBean SKU list; its adapter and layout manager are attached lazily in
     * refreshSku.
     */
    @ViewById(R.id.recycler_slindingmenu)
    RecyclerView mSkuSelectRecyclerView;
    /**
     * Container for the SKU list, made visible only in the appType branches that call loadSku.
     */
    @ViewById
    RelativeLayout rl_sku;
    @ViewById(R.id.tv_select)
    TextView tv_select;
    /**
     * Report-type selector shown only for appType 19, labelled with the "gwy_local_cityname"
     * preference.
     */
    @ViewById(R.id.ll_gwy_selectsku)
    LinearLayout ll_gwy_selectsku;
    @ViewById(R.id.tv_gwy_skuname)
    TextView tv_gwy_skuname;
    /**
     * Created only by refreshSku the first time non-null data arrives; onItemClick calls
     * notifyDataSetChanged on it after a switch.
     */
    private AccountingRecyclerAdapter mAccountingRecyclerAdapter;
    private SelectSkuRecyclerAdapter mSelectSkuRecyclerAdapter;
    private SkuRecyclerAdapter mSkuRecyclerAdapter;


    /**
     * Either injected through setPresenter or created lazily in initView/onResume with this
     * fragment as its view.
     */
    SlindingMenuContract.SlindingMenuPresenter mPresenter;

    public static SlindingMenuFragment_ newInstance() {  //必须设置为public和static才能外界调用创建
        return new SlindingMenuFragment_();  //初始化
    }

    /**
     * MainBean entries parsed from the cache key "main"; index i backs tab tv_sku(i+1). Written by
     * initView (appTypes other than 8) and initsl.
     */
    private List<MainBean> list = null;

    /**
     * Default ACache instance, assigned in initView, getSku and initsl; the SKU click handlers
     * read "vipsku" from it.
     */
    private ACache mACache;
    /**
     * SKU list from getSku, sorted by category then subject order; onItemClick indexes it with the
     * clicked adapter position.
     */
    private List<BigMainBean> mMainBean = null;

    /**
     * Binding an empty handler still makes the container clickable, so taps on it are consumed
     * without doing anything.
     */
    @Click
    void rl_sku() {
    }

    /**
     * Called after view injection. If there is no current SKU, nothing below the wx check runs, so
     * every entry keeps its layout visibility.
     */
    @AfterViews
    public void initView() {
        // Applied before the current-SKU check, so appType 29 hides the wx entry even with no SKU
        // saved.
        if (AppConfig.appType == 29) {
            tv_slindingmenu_wx.setVisibility(View.GONE);
        }
        //查看本地数据
        if (SkuUtils.getCurrentSku(getActivity()) != null) {
            // appType 8 loads only mMainBean. The MainBean list is not read, so the tv_sku
            // handlers find list null unless initsl ran.
            if (AppConfig.appType == 8) {
                mMainBean = getSku();
            } else {
                mMainBean = getSku();
                mACache = ACache.get(getActivity());

                // getSku reads the same "main" key from an ACache opened on the MyACache directory
                // under the files dir and parses it as BigMainBean. Here it is parsed as MainBean
                // from the default instance.
                String mainJson = mACache.getAsString("main");
                Type type = new TypeToken<List<MainBean>>() {
                }.getType();
                Gson gson = new Gson();
                // list stays null when "main" is absent. The tv_sku handlers check for that case
                // before indexing.
                list = gson.fromJson(mainJson, type);
            }
            // TextUtils.isEmpty covers both null and "", so a missing parameter leaves both
            // entries visible; only the exact string "true" hides them.
            String xiaomi = OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "xiaomi");

            if (!TextUtils.isEmpty(xiaomi)) {  //获取渠道
                //判断当前渠道
                if (xiaomi.equals("true")) {
                    tv_slindingmenu_more.setVisibility(View.GONE);
                    tv_slindingmenu_duia.setVisibility(View.GONE);
                }
            }

            // The long case group and case 8 both show the SKU list, hide several entries and call
            // loadSku; the group additionally hides tv_select. Case 19 shows the report-type
            // selector, and case 16 hides only the kjb entry. Any other appType keeps the layout
            // defaults apart from the flags handled above.
            switch (AppConfig.appType) {
                case 2:
                case 14:
                case 15:
                case 26:
                case 10:
                case 11:
                case 22:
                case 21:
                case 12:
                case 9:
                case 20:
                    rl_sku.setVisibility(View.VISIBLE);
                    tv_slindingmenu_kjb.setVisibility(View.GONE);//设置隐藏
                    tv_slindingmenu_duia.setVisibility(View.GONE);
                    tv_slindingmenu_about.setVisibility(View.GONE);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, NetworkUtils.dp2px(getActivity(), 30.0F), 0, 0);

                    // Creates a presenter here when setPresenter has not supplied one, so loadSku
                    // always has a receiver.
                    if (mPresenter == null) {
                        mPresenter = new SlindingMenuPresenterImpl(this);
                    }

                    // refreshSku is the contract method on this fragment that accepts a
                    // BigMainBean list and fills the recycler.
                    mPresenter.loadSku();
                    tv_select.setVisibility(View.GONE);
                    tv_slindingmenu_cache.setVisibility(View.GONE);
                    tv_slindingmenu_setting.setVisibility(View.GONE);
                    tv_slindingmenu_res.setVisibility(View.GONE);
                    // Registers this fragment so that taps on list rows reach onItemClick below.
                    mAccountingRecyclerAdapter.setOnItemClickListener(this);//将此类的对象作为条目点击的监听传给适配器

                    break;
                case 8:
                    rl_sku.setVisibility(View.VISIBLE);
                    tv_slindingmenu_kjb.setVisibility(View.GONE);//设置隐藏
                    tv_slindingmenu_duia.setVisibility(View.GONE);
                    tv_slindingmenu_about.setVisibility(View.GONE);
                    tv_slindingmenu_res.setVisibility(View.GONE);
                    tv_slindingmenu_setting.setVisibility(View.GONE);
                    tv_slindingmenu_cache.setVisibility(View.GONE);
                    if (mPresenter == null) {
                        mPresenter = new SlindingMenuPresenterImpl(this);
                    }

                    mPresenter.loadSku();
                    mAccountingRecyclerAdapter.setOnItemClickListener(this);//将此类的对象作为条目点击的监听传给适配器
                    break;
                case 19:
                    ll_gwy_selectsku.setVisibility(View.VISIBLE);
                    // Default "" leaves the label empty until a city has been chosen; onResume
                    // rereads it each time the fragment returns.
                    String gwyName = PreferenceUtils.getString(getActivity(), "gwy_local_cityname", "");
                    tv_gwy_skuname.setText(gwyName);
                    break;
                case 16:
                    tv_slindingmenu_kjb.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing under the same page name that onPause ends, so the two calls must
        // stay paired.
        MobclickAgent.onPageStart("侧滑");
        // Same lazy creation as initView, for appTypes whose branch never built a presenter; the
        // click handlers dereference mPresenter.
        if (mPresenter == null) {
            mPresenter = new SlindingMenuPresenterImpl(this);
        }
        if (AppConfig.appType == 19) {
            String gwyName = PreferenceUtils.getString(getActivity(), "gwy_local_cityname", "");
            tv_gwy_skuname.setText(gwyName);
            // The "gwyisSelec" flag is cleared before the toast, so the switch toast appears once
            // per selection and not on later resumes.
            boolean isSelected = PreferenceUtils.getBoolean(getActivity(), "gwyisSelec", false);
            if (isSelected) {
                PreferenceUtils.put(getActivity(), "gwyisSelec", false);
                // With "show_xn" false, the flag is still cleared but no toast is shown; the
                // default is true.
                boolean ifShowXn = PreferenceUtils.getBoolean(getActivity(), "show_xn", true);
                if (ifShowXn) {
                    // A name containing "国考" gets the national message; any other name, e.g. a
                    // city, is appended after "地方公务员·".
                    if (gwyName.contains("国考")) {
                        Toast.makeText(getActivity(), "已切换至：国家公务员", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "已切换至：地方公务员·" + gwyName, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("侧滑");
    }

    @Click
    void tv_slindingmenu_cache() {
        // Each menu handler follows this pattern: log an analytics event id with a readable label,
        // then let the presenter decide the action.
        MobclickAgent.onEvent(getActivity(), "offline_cache", "首页-侧栏-离线缓存");
        mPresenter.onCacheClick();
    }

    @Click
    void tv_slindingmenu_setting() {
        MobclickAgent.onEvent(getActivity(), "set_up", "首页-侧栏-设置");
        mPresenter.onSettingClick();
    }

    @Click
    void tv_slindingmenu_kjb() {
        // Unlike the other entries, no analytics event is logged for kjb.
        mPresenter.onKjbClick();
    }

    @Click
    void tv_slindingmenu_duia() {
        MobclickAgent.onEvent(getActivity(), "direct_seeding", "首页-侧栏-直播班级");
        mPresenter.onDuiaClick();
    }

    @Click
    void tv_slindingmenu_about() {
        MobclickAgent.onEvent(getActivity(), "about", "首页-侧栏-关于");
        mPresenter.onAboutClick();
    }

    @Click
    void tv_slindingmenu_res() {
        MobclickAgent.onEvent(getActivity(), "feedback", "首页-侧栏-反馈");
        mPresenter.onFeedbackClick();
    }

    @Click
    void tv_slindingmenu_more() {
        MobclickAgent.onEvent(getActivity(), "more_function", "首页-侧栏-更多功能");
        mPresenter.onMoreClick();
    }

    @Click
    void tv_slindingmenu_wx() {
        MobclickAgent.onEvent(getActivity(), "weixin", "首页-侧栏-关注微信");
        mPresenter.onWxClick();
    }

    @Click
    void tv_slindingmenu_zan() {
        MobclickAgent.onEvent(getActivity(), "praise", "首页-侧栏-好评");
        mPresenter.onPraiseClick();
    }

    @Click
    void ll_gwy_selectsku() {
        MobclickAgent.onEvent(getActivity(), "apply", "首页-侧栏-更换报考类型");
        mPresenter.onGwySelectSkuClick();
    }

    /**
     * Selects the first cached SKU. It writes its fields to preferences, then refreshes login,
     * QbankApi and push tags, and reloads the main page only if the selection changed.
     */
    @Click
    void tv_sku1() {
        List<Integer> list2 = new ArrayList<>();
        String json = mACache.getAsString("vipsku");
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        Gson gson = new Gson();
        list2 = gson.fromJson(json, type);
        //更新侧边栏的样式
        int sl1 = getResources().getColor(R.color.colour34);
        int sl2 = getResources().getColor(R.color.colour33);
        tv_sku1.setBackgroundColor(sl1);
        tv_sku2.setBackgroundColor(sl2);
        tv_sku3.setBackgroundColor(sl2);
        // The five ssx_* keys are written together only when list holds index 0; otherwise the
        // previous SKU's values stay in place.
        if (list != null && list.size() > 0) {
            PreferenceUtils.put(getActivity(), "ssx_sku", list.get(0).getSkuId());//记录科目ID
            PreferenceUtils.put(getActivity(), "ssx_skuName", list.get(0).getSkuName());//记录科目名字
            PreferenceUtils.put(getActivity(), "ssx_xiaoneng", list.get(0).getXiaoneng());
            PreferenceUtils.put(getActivity(), "ssx_groupId", list.get(0).getGroupId());
            PreferenceUtils.put(getActivity(), "ssx_topic", list.get(0).getTopic());
        }
        // The current SKU is saved from mMainBean, a list separate from list. With an empty
        // mMainBean, SkuUtils keeps its old SKU while the ssx_* keys may already have changed.
        if (mMainBean != null && mMainBean.size() > 0)
            SkuUtils.saveSku(mMainBean.get(0), getActivity());
        // Login state is reinitialized and refreshed before isVip is read, so QbankApi gets the
        // state after the switch.
        LoginUtils.init(getActivity());
        LoginUtils.refresh();
        initQbankUser(LoginUtils.isVip());
        ((HomeActivity_) getActivity()).slidingMenuLeft.showContent();
        // The title is changed and changeSku() runs only when the stored position differs from 1,
        // so clicking the already selected SKU does not reload the main page. The title is set
        // only when list holds that entry.
        if (PreferenceUtils.getInt(getActivity(), "ssx_position", 1) != 1) {
            PreferenceUtils.put(getActivity(), "ssx_position", 1);
            if (list != null && list.size() > 0) {
                if (AppConfig.appType == 20 || AppConfig.appType == 12) {
                    ((HomeActivity_) getActivity()).getMainfr().setTitle(list.get(0).getSkuName());
                } else {
                    ((HomeActivity_) getActivity()).getMainfr().setTitle("示例·" + list.get(0).getSkuName());
                }
            }
            ((HomeActivity_) getActivity()).getMainfr().changeSku();
        }
        // When the branch above was skipped because the key was missing and defaulted to 1, this
        // stores 1 explicitly.
        PreferenceUtils.put(getActivity(), "ssx_position", 1);
        // Runs last so the tags use the ssx_sku value written above.
        setJushTag();
    }

    /**
     * Same flow as tv_sku1 for list index 1 and ssx_position 2.
     */
    @Click
    void tv_sku2() {
        List<Integer> list2 = new ArrayList<>();
        String json = mACache.getAsString("vipsku");
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        Gson gson = new Gson();
        list2 = gson.fromJson(json, type);
        //更新侧边栏的样式
        int sl1 = getResources().getColor(R.color.colour34);
        int sl2 = getResources().getColor(R.color.colour33);
        tv_sku2.setBackgroundColor(sl1);
        tv_sku1.setBackgroundColor(sl2);
        tv_sku3.setBackgroundColor(sl2);
        if (list != null && list.size() > 1) {
            PreferenceUtils.put(getActivity(), "ssx_sku", list.get(1).getSkuId());//记录科目ID
            PreferenceUtils.put(getActivity(), "ssx_skuName", list.get(1).getSkuName());//记录科目名
            PreferenceUtils.put(getActivity(), "ssx_xiaoneng", list.get(1).getXiaoneng());
            PreferenceUtils.put(getActivity(), "ssx_groupId", list.get(1).getGroupId());
            PreferenceUtils.put(getActivity(), "ssx_topic", list.get(1).getTopic());
        }
        if (mMainBean != null && mMainBean.size() > 1)
            SkuUtils.saveSku(mMainBean.get(1), getActivity());
        LoginUtils.init(getActivity());
        LoginUtils.refresh();
        initQbankUser(LoginUtils.isVip());
        ((HomeActivity_) getActivity()).slidingMenuLeft.showContent();
        // Example: a stored position of 1 differs from 2, so the position becomes 2, the title is
        // set from list.get(1) and changeSku reloads; a second click on tab 2 skips this block.
        if (PreferenceUtils.getInt(getActivity(), "ssx_position", 1) != 2) {
            PreferenceUtils.put(getActivity(), "ssx_position", 2);
            if (list != null && list.size() > 1) {
                if (AppConfig.appType == 20 || AppConfig.appType == 12) {
                    ((HomeActivity_) getActivity()).getMainfr().setTitle(list.get(1).getSkuName());
                } else {
                    ((HomeActivity_) getActivity()).getMainfr().setTitle("示例·" + list.get(1).getSkuName());
                }
            }
            ((HomeActivity_) getActivity()).getMainfr().changeSku();
        }
        PreferenceUtils.put(getActivity(), "ssx_position", 2);
        setJushTag();
    }

    /**
     * Same flow as tv_sku1 for list index 2 and ssx_position 3. initsl never sets this tab's
     * label.
     */
    @Click
    void tv_sku3() {
        List<Integer> list2 = new ArrayList<>();
        String json = mACache.getAsString("vipsku");
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        Gson gson = new Gson();
        list2 = gson.fromJson(json, type);
        //更新侧边栏的样式
        int sl1 = getResources().getColor(R.color.colour34);
        int sl2 = getResources().getColor(R.color.colour33);
        tv_sku3.setBackgroundColor(sl1);
        tv_sku1.setBackgroundColor(sl2);
        tv_sku2.setBackgroundColor(sl2);
        if (list != null && list.size() > 2) {
            PreferenceUtils.put(getActivity(), "ssx_sku", list.get(2).getSkuId());//记录科目ID
            PreferenceUtils.put(getActivity(), "ssx_skuName", list.get(2).getSkuName());//记录科目名
            PreferenceUtils.put(getActivity(), "ssx_xiaoneng", list.get(2).getXiaoneng());
            PreferenceUtils.put(getActivity(), "ssx_groupId", list.get(2).getGroupId());
            PreferenceUtils.put(getActivity(), "ssx_topic", list.get(2).getTopic());
        }
        if (mMainBean != null && mMainBean.size() > 2)
            SkuUtils.saveSku(mMainBean.get(2), getActivity());
        LoginUtils.init(getActivity());
        LoginUtils.refresh();
        initQbankUser(LoginUtils.isVip());
        ((HomeActivity_) getActivity()).slidingMenuLeft.showContent();
        if (PreferenceUtils.getInt(getActivity(), "ssx_position", 1) != 3) {
            PreferenceUtils.put(getActivity(), "ssx_position", 3);
            if (list != null && list.size() > 2) {
                if (AppConfig.appType == 20 || AppConfig.appType == 12) {
                    ((HomeActivity_) getActivity()).getMainfr().setTitle(list.get(2).getSkuName());
                } else {
                    ((HomeActivity_) getActivity()).getMainfr().setTitle("示例·" + list.get(2).getSkuName());
                }
            }
            ((HomeActivity_) getActivity()).getMainfr().changeSku();
        }
        PreferenceUtils.put(getActivity(), "ssx_position", 3);
        setJushTag();
    }

    /**
     * Points QbankApi at the logged-in user, VIP state and the SKU in ssx_sku, so callers must
     * write ssx_sku first.
     */
    private void initQbankUser(boolean isVip) {
        //题库-配置user\vip\suk
        Users users = new Users();
        // LoginUtils.getUserId must be a decimal string; "0", which onItemClick treats as no user,
        // parses to 0, and any non-numeric text makes Long.parseLong throw NumberFormatException.
        users.setId(Long.parseLong(LoginUtils.getUserId()));//设置用户id
        QbankApi.setUser(users);
        QbankApi.setVip(isVip);
        // Falls back to SKU id 1 when ssx_sku was never written.
        QbankApi.setSkuId(PreferenceUtils.getInt(getActivity(), "ssx_sku", 1));
    }

    @Override
    public void setPresenter(SlindingMenuContract.SlindingMenuPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void gotoCache() {
        ((HomeActivity_) getActivity()).slidingMenuLeft.showContent();  //关闭侧边栏
        // A logged-out user is sent to the video cache as id -1. Integer.valueOf throws on an id
        // outside int range.
        int userId;
        if (LoginUtils.isLogin()) {
            userId = Integer.valueOf(LoginUtils.getUserId());
        } else {
            userId = -1;
        }
        UserVideoInfo userVideoInfo = new UserVideoInfo();
        userVideoInfo.setUserId(userId);  //设置视频参数
        // The broadcast action is the package name plus ".video", e.g. "com.example.app.video".
        userVideoInfo.setBroadCastAction(getActivity().getPackageName() + ".video");
        userVideoInfo.setVipUser(LoginUtils.isVip());
        userVideoInfo.setLoginOfDownload(true);
        userVideoInfo.setIsAllowDownload(true);
        userVideoInfo.setShowChapterName(true);
        // setDeleteBaoban(false) applies only to a non-VIP user whose ssx_topic is non-zero.
        // Example: non-VIP with topic 5 gives false, while a VIP or topic 0 gives true.
        if (!userVideoInfo.isVipUser() && (PreferenceUtils.getInt(getActivity(), "ssx_topic", 0) != 0)) {
            userVideoInfo.setDeleteBaoban(false);
        } else {
            userVideoInfo.setDeleteBaoban(true);
        }
        userVideoInfo.setDeleteShare(false);
        // Uses the same ssx_sku default of 1 as initQbankUser.
        userVideoInfo.setSkuId(PreferenceUtils.getInt(getActivity(), "ssx_sku", 1));
        userVideoInfo.setDeleteXiaoNeng(false);
        CacheManager.getInstance().start(getActivity(), userVideoInfo);//进入视频缓存
    }

    @Override
    public void gotoSetting() {
        ((HomeActivity_) getActivity()).slidingMenuLeft.showContent();
        ActivityJumpUtil.jumpTo(getActivity(), SettingActivity.class);
    }

    @Override
    public void gotoKJB() {
        ((HomeActivity_) getActivity()).slidingMenuLeft.showContent();
        // Without an app that handles market: URIs, startActivity throws
        // ActivityNotFoundException; it is caught here, so the click only closes the menu.
        try {
            Uri uri = Uri.parse("market://details?id=" + "com.example.kjbapp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK opens the store in its own task rather than on top of this activity's back
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void gotoDuia() {
        ((HomeActivity_) getActivity()).slidingMenuLeft.showContent();
        ActivityJumpUtil.jumpTo(getActivity(), DuiaActivity.class);
    }

    @Override
    public void gotoAbout() {
        ((HomeActivity_) getActivity()).slidingMenuLeft.showContent();
        ActivityJumpUtil.jumpTo(getActivity(), AboutActivity.class);
    }

    @Override
    public void gotoUmengRes() {
        ((HomeActivity_) getActivity()).slidingMenuLeft.showContent();
        // Feedback starts only with a network connection; otherwise the menu still closes and a
        // res_net toast is shown.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            FeedbackManager.getInstance().startFeedback(getActivity(), true);
        } else {
            Toast.makeText(getActivity(), R.string.res_net, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void gotoMarket() {
        ((HomeActivity_) getActivity()).slidingMenuLeft.showContent();
        try {
            // Opens the store page for this app's own package, with the same catch-all as gotoKJB.
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void gotoMore() {
        ((HomeActivity_) getActivity()).slidingMenuLeft.showContent();
        ActivityJumpUtil.jumpTo(getActivity(), Olqbank_productActivity.class);
    }


    @Override
    public void gotoWx() {
        ((HomeActivity_) getActivity()).slidingMenuLeft.showContent();
        ActivityJumpUtil.jumpTo(getActivity(), WXActivity.class);
    }

    @Override
    public void gotoGwySelectSku() {
        ((HomeActivity_) getActivity()).slidingMenuLeft.showContent();
        ActivityJumpUtil.jumpTo(getActivity(), TeacherSelectSkuActivity_.class);
    }

    @Override
    public void refreshSku(List<BigMainBean> data) {
        // A null list is ignored and the previous rows stay on screen.
        if (data == null) return;
        // The adapter and layout manager are set once, on the first non-null data; later calls
        // only replace the adapter's data.
        if (mAccountingRecyclerAdapter == null) {
            mAccountingRecyclerAdapter = new AccountingRecyclerAdapter(getActivity());
            mSkuSelectRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));//设置线性布局管理器
            mSkuSelectRecyclerView.setAdapter(mAccountingRecyclerAdapter);//设置适配器
        }
        mAccountingRecyclerAdapter.setData(data);
    }

    @Override
    public List<BigMainBean> getSku() {
        // Parses "main" into BigMainBean objects and sorts them. It returns null when the key is
        // absent, and an empty list unsorted; it also reassigns mACache to the default instance.
        List<BigMainBean> big = null;
        mACache = ACache.get(getActivity());
        ACache mAcache = ACache.get(new File(getActivity().getFilesDir(), "MyACache"), 50 * 1000 * 1000, Integer.MAX_VALUE);
        String mainJson = mAcache.getAsString("main");
        Type type = new TypeToken<List<BigMainBean>>() {
        }.getType();
        Gson gson = new Gson();
        big = gson.fromJson(mainJson, type);

        // Sorting in place sets the order that onItemClick positions index into mMainBean.
        if (big!=null&&big.size()>0){
            Collections.sort(big,comparator);
        }
        return big;
    }
    // 先按 categoryTeacher 升序，再按 subjectOrder 升序
    Comparator comparator = new Comparator() {
        // Raw Comparator: each element is cast to BigMainBean, so sorting a list that holds any
        // other type throws ClassCastException.
        public int compare(Object o1, Object o2) {
            BigMainBean s1 = (BigMainBean) o1;
            BigMainBean s2 = (BigMainBean) o2;
            return compareBeans(s1,s2);
        }

        // Example: (category 1, order 3) vs (1, 2) gives 1, and (2, 0) vs (1, 9) gives 1. Fully
        // equal beans give 0 and, since Collections.sort is stable, keep their cache order.
        public int compareBeans(BigMainBean s1,BigMainBean s2){
            int value = 0;
            if(s1.getCategoryTeacher() > s2.getCategoryTeacher()){
                value = 1;
            } else if (s1.getCategoryTeacher() < s2.getCategoryTeacher()){
                value = -1;
            } else if(s1.getSubjectOrder() > s2.getSubjectOrder()){
                value = 1;
            } else if (s1.getSubjectOrder() < s2.getSubjectOrder()){
                value = -1;
            }
            return value;
        }
    };
    /**
     * Builds this device's push tags from build type, VIP state and the current SKU. Example: a
     * VIP on a non-test build with skuId 5 gets SYSMSG, SYSMSG_VIP_5, SYSMSG_VIP, OPEN_LIVE_5 and
     * OPEN_LIVECC_5.
     */
    public void setJushTag() {

        Set<String> set = new HashSet<>();
        set.add("SYSMSG");
        // Test builds add "dev" and "_dev" variants; in that case the OPEN_LIVE tags are sent only
        // with the "_dev" suffix.
        if (BuildConfig.BUILD_TYPE.equals("test")) {
            set.add("dev");
            set.add("SYSMSG_dev");
        }
        boolean isVip = LoginUtils.isVip();
        // Reads ssx_sku with default 1, so each caller writes the new SKU before calling here.
        int skuId = PreferenceUtils.getInt(getActivity().getApplication(), "ssx_sku", 1);
        if (isVip) {
            set.add("SYSMSG_VIP_" + skuId);
            set.add("SYSMSG_VIP");
            if (BuildConfig.BUILD_TYPE.equals("test")) {
                set.add("SYSMSG_VIP_" + skuId + "_" + "dev");
                set.add("SYSMSG_VIP_dev");
                set.add("OPEN_LIVE_" + skuId + "_" + "dev");
                set.add("OPEN_LIVECC_" + skuId + "_" + "dev");
            } else {
                set.add("OPEN_LIVE_" + skuId);
                set.add("OPEN_LIVECC_" + skuId);
            }
        } else {
            set.add("SYSMSG_VIP0_" + skuId);
            set.add("SYSMSG_VIP0");
            if (BuildConfig.BUILD_TYPE.equals("test")) {
                set.add("SYSMSG_VIP0_" + skuId + "_" + "dev");
                set.add("SYSMSG_VIP0_dev");
                set.add("OPEN_LIVE_" + skuId + "_" + "dev");
                set.add("OPEN_LIVECC_" + skuId + "_" + "dev");
            } else {
                set.add("OPEN_LIVE_" + skuId);
                set.add("OPEN_LIVECC_" + skuId);
            }
        }
        // The whole set goes in one call; the callback only logs the result code and message.
        JPushInterface.setTags(getActivity().getApplication(), set, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.e("XXXXXXSlinding", i + "------" + s);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        String creatUsername;
        // A user id of "0" counts as no user, so creatUsername stays null. Otherwise it is the id
        // with the SKU id appended, e.g. "123" and 45 give "12345".
        if (LoginUtils.getUserId().equals("0")) {
            creatUsername = null;
        } else {
            creatUsername = LoginUtils.getUserId();
        }
        int cSkuId = mMainBean.get(position).getSkuId();

        if (creatUsername != null) {
            creatUsername += cSkuId;
        }
        List<Integer> list2 = new ArrayList<>();
        String json = mACache.getAsString("vipsku");
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        Gson gson = new Gson();
        list2 = gson.fromJson(json, type);
        // The SKU is saved before getCurrentSku is read below, so the title, counter key and chat
        // values all reflect the new SKU.
        SkuUtils.saveSku(mMainBean.get(position), getActivity());
        if (mMainBean != null && mMainBean.size() > 0) {
            PreferenceUtils.put(getActivity(), "ssx_sku", mMainBean.get(position).getSkuId());//记录科目ID
            PreferenceUtils.put(getActivity(), "ssx_skuName", mMainBean.get(position).getSkuName());//记录科目名字
            PreferenceUtils.put(getActivity(), "ssx_xiaoneng", mMainBean.get(position).getXiaoneng());
            PreferenceUtils.put(getActivity(), "ssx_groupId", mMainBean.get(position).getGroupId());
            PreferenceUtils.put(getActivity(), "ssx_topic", mMainBean.get(position).getTopic());
        }

        // The title defaults to the current SKU's name; appTypes 3 and 15 replace it with one
        // fixed label for position 0 and another for any other position.
        String skuName = SkuUtils.getCurrentSku(getActivity()).getSkuName();
        if (AppConfig.appType == 3) {
            if (position == 0) {
                skuName = "示例·初级职称";
            } else {
                skuName = "示例·中级职称";
            }
        } else if (AppConfig.appType == 15) {
            if (position == 0) {
                skuName = "示例·一建";
            } else {
                skuName = "示例·二建";
            }
        }
        ((HomeActivity_) getActivity()).getMainfr().setTitle(skuName);
        //刷新登陆状态
        LoginUtils.init(getActivity());
        LoginUtils.refresh();
        initQbankUser(LoginUtils.isVip());
        // Resets the shared subscription flag so it is reevaluated for the new SKU.
        SubscribeHelper.setSubscribed(false);
        ((HomeActivity_) getActivity()).slidingMenuLeft.showContent();
        // Stores the same 1-based position that the tv_sku tabs use, e.g. row 0 becomes
        // ssx_position 1.
        PreferenceUtils.put(getActivity(), "ssx_position", position + 1);
        // Counts selections per SKU under "xn_<skuId>", e.g. the first pick of SKU 45 raises
        // "xn_45" from 0 to 1.
        int count = PreferenceUtils.getInt(getActivity(), "xn_" + SkuUtils.getCurrentSku(getActivity()).getSkuId(), 0);
        PreferenceUtils.put(getActivity(), "xn_" + SkuUtils.getCurrentSku(getActivity()).getSkuId(), count + 1);
        setJushTag();
        ((HomeActivity_) getActivity()).getMainfr().changeSku();
        // Redraws the rows after the preferences above change.
        mAccountingRecyclerAdapter.notifyDataSetChanged();
        Toast.makeText(getActivity(), "已切换至：" + skuName, Toast.LENGTH_SHORT).show();
        // Reports the switch with the user name, the current time in milliseconds and
        // creatUsername, which is null for user id "0".
        XnTongjiCall.chooseSkuSL(getActivity().getApplication(), LoginUtils.getUserName(), String.valueOf(System.currentTimeMillis()), creatUsername);
        XnUtils.setMeiQiaId(getActivity(), SkuUtils.getCurrentSkuBean(getActivity()).getMeiQiaId());

        // A logged-in user's chat id is creatUsername plus the current SKU bean's id value.
        // Otherwise the prefix from XnUtils.getPrefix is used in place of creatUsername.
        if (LoginUtils.isLogin()) {
            XnUtils.startChat(getActivity(), creatUsername + SkuUtils.getCurrentSkuBean(getActivity()).getMeiQiaId(), LoginUtils.getUser().getMobile(), CountDownConfig.getDefaultConfig());
        } else {
            XnUtils.startChat(getActivity(), XnUtils.getPrefix(getActivity().getApplication()) + SkuUtils.getCurrentSkuBean(getActivity()).getMeiQiaId(), LoginUtils.getUser().getMobile(), CountDownConfig.getDefaultConfig());
        }
    }

    /**
     * Public reload of the MainBean list from "main". It relabels tabs 1 and 2 only when at least
     * two entries exist and the fragment is still attached to an activity.
     */
    public void initsl() {
        mACache = ACache.get(getActivity());
        String mainJson = mACache.getAsString("main");
        Type type = new TypeToken<List<MainBean>>() {
        }.getType();
        Gson gson = new Gson();
        list = gson.fromJson(mainJson, type);
        if (list != null && list.size() > 1) {
            if (getActivity() != null) {
                tv_sku1.setText(list.get(0).getSkuName());
                tv_sku2.setText(list.get(1).getSkuName());
            }

        }
    }

}
