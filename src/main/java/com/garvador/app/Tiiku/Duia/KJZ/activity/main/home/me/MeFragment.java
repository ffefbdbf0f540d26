/*
 * Builds the "me" screen: login header, a seven-day study calendar, a three-page pager of the
 * user's posts, replies and saved posts with a sliding underline, a reply red dot, and rows that
 * open other screens or store pages. The AndroidAnnotations subclass injects the views and then
 * runs FillViews, which creates presenterimpl, so onResume, refreshMe and changeRedDot must run
 * after it. The presenter answers through FillWeekLearns and showReddot. The maps map and mapred
 * are reused as request parameters on every load, and the tab clicks and MyOnPageChangeListener
 * share currentFragmentIndex, beginPosition, endPosition and isEnd to place the underline.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.config.AppConfig;
import com.evdanix.duiba.kjb_lib.utils.KjbJumpUtils;
import com.evdanix.nps_sdk.service.NpsReporter;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.qbankbase.api.QbankApi;
import com.evdanix.video.utils.CacheManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.activity.inspiration.InspirationMyLikeActivity;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.MessageListActivity;
import com.example.duia.olqbank.ui.WXActivity;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.me.DisscassArea.MyDiscussionAreaActivity_;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.me.presenter.MePresenterImpl;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.me.view.MeView;
import com.garvador.app.Tiiku.Duia.KJZ.activity.usercenter.AboutActivity;
import com.garvador.app.Tiiku.Duia.KJZ.activity.usercenter.SettingActivity;
import com.garvador.app.Tiiku.Duia.KJZ.adapters.HomeFragmentAdapter;
import com.garvador.app.Tiiku.Duia.KJZ.bean.MessageEvent;
import com.garvador.app.Tiiku.Duia.KJZ.util.ActivityJumpUtil;
import com.garvador.app.Tiiku.Duia.KJZ.utils.ConfigUtils;
import com.garvador.app.Tiiku.Duia.KJZ.utils.DateUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.FeedbackManager;
import com.garvador.app.Tiiku.Duia.KJZ.util.LoginUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;
import com.garvador.app.Tiiku.Duia.KJZ.util.StorageUtils;
import com.evdanix.kj.kjb.util.ToastUtils;
import com.garvador.app.Tiiku.Duia.KJZ.view.HomeScrollView;
import com.garvador.app.Tiiku.Duia.KJZ.view.QrCodeWindow;
import com.garvador.app.Tiiku.Duia.KJZ.view.WrapContentViewPager;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import com.garvador.app.Tiiku.Duia.KJZ.util.FrescoImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的
 */
@EFragment(R.layout.fragment_me)
public class MeFragment extends RxFragment implements MeView {
    @ViewById(R.id.me_sv)
    HomeScrollView mMeScrollView;
    @ViewById(R.id.to_log)
    ImageView mImageRight;
    @ViewById(R.id.rl_log)
    RelativeLayout rltv;
    @ViewById(R.id.click_log)
    TextView mTvName;
    @ViewById(R.id.center_desc)
    TextView mTvDesc;
    private static final int CUT_PHOTO=70;
    private static final int PHOTO_PICKED_WITH_DATA = 60;
    private static final int CAMERA_WITH_DATA = 50;
    private static final File PHOTO_DIR = new File(StorageUtils.getStorageDir() + "/");

    @ViewById(R.id.pager)
    WrapContentViewPager mViewPage;
    @ViewById(R.id.layout_mypost)
    View layout_mypost;
    @ViewById(R.id.tv_mypost)
    TextView tv_mypost;
    @ViewById(R.id.tv_myreply)
    TextView tv_myreply;
    @ViewById(R.id.tv_storedpost)
    TextView tv_storedpost;
    /**
     * Underline under the three tab labels; FillViews gives it a width of item_width minus one,
     * and MyOnPageChangeListener moves it by horizontal translation.
     */
    @ViewById(R.id.ll_line)
    LinearLayout ll_line;

    @ViewById(R.id.rl_lookall)
    RelativeLayout rl_lookall;
    @ViewById(R.id.tv_link_icon)
    TextView tv_link_icon;
    @ViewById
    LinearLayout ll_luntan_all;
    @ViewById
    LinearLayout ll_learn;
    @ViewById
    LinearLayout ll_learn_accounting;
    @ViewById(R.id.person_img)
    SimpleDraweeView person_img;
    @ViewById
    RelativeLayout rl_like;
    @ViewById(R.id.rl_me_kjb_1)
    RelativeLayout rl_me_kjb_1;
    @ViewById(R.id.reply_reddot)
    ImageView reply_reddot;
    @ViewById(R.id.rl_weixin)
    RelativeLayout rl_weixin;
    @ViewById
    RelativeLayout rl_study1;
    @ViewById
    RelativeLayout rl_study2;
    @ViewById
    RelativeLayout rl_study3;
    @ViewById
    RelativeLayout rl_study4;
    @ViewById
    RelativeLayout rl_learn1,rl_learn3;
    @ViewById(R.id.v_learn1_line)
    View v_learn1_line;
    @ViewById(R.id.v_learn_line)
    View v_learn_line;
    /**
     * Width in pixels of one tab slot, a third of the screen width (1080 px gives 360); the
     * underline's x offset for page i is i * item_width.
     */
    private  int item_width;
    private  int mScreenWidth;
    /**
     * Index of the last selected page: 0 posts, 1 replies, 2 saved posts. It is also sent as the
     * "index" extra to the discussion area screen.
     */
    private int currentFragmentIndex;
    /**
     * Start x, in pixels, of the next underline translation; set to the previous end so that each
     * animation continues from where the last one stopped.
     */
    private int beginPosition;
    /**
     * End x, in pixels, of the last underline translation; onPageSelected animates from this
     * value.
     */
    private int endPosition;
    PeronpostFragment_   postfragement ;
    PersonReplyFragment_ replyfragement ;
    PeronStordedPostFragment_  storedfragement ;
    private  ArrayList<Fragment> fragments ;
    private HomeFragmentAdapter fragmentPagerAdapter;

    /**
     * Set to false while the user drags and true once the pager settles; while true,
     * onPageScrolled stops moving the underline.
     */
    private boolean isEnd;
    /**
     * Day labels from Monday to Sunday; FillWeekLearns uses the presenter's boolean array by the
     * same index.
     */
    private TextView[] tv_weekdays;
    private MePresenterImpl presenterimpl;
    private int qbankErrorCount = 0;
    @ViewById(R.id.tv_monday)
    TextView tv_monday;
    @ViewById(R.id.tv_tuesday)
    TextView tv_tuesday;
    @ViewById(R.id.tv_wendsday)
    TextView tv_wendsday;
    @ViewById(R.id.tv_thirdsday)
    TextView tv_thirdsday;
    @ViewById(R.id.tv_firyday)
    TextView tv_firyday;
    @ViewById(R.id.tv_saturday)
    TextView tv_saturday;
    @ViewById(R.id.tv_sunday)
    TextView tv_sunday;

    @ViewById
    LinearLayout ll_studytools;
    private QrCodeWindow ewm_Window;
    private String temppath;
    private Uri tempuri;
    private File tempFile;
    private  String drr;
    private  Bitmap picBitmap;
    private  File finalfile;
    private  int lastsku;
    private int createnum = 0;
    /**
     * Parameters for presenterimpl.loadData ("skuId", "userId"); the same map is kept between
     * calls, so each put overwrites the earlier value.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Parameters for presenterimpl.loadRedDot ("userId", "groupIds"), reused the same way as map.
     */
    private Map<String, String> mapred = new HashMap<>();
    private boolean is_login;
    private UserInfoEntity user;

    /**
     * 账号id
     */
    private int user_Id;
    @ViewById(R.id.going)
    LinearLayout going;

    /**
     * Returns the generated MeFragment_ subclass, which performs the view injection and click
     * binding; a plain MeFragment would have none of the annotated views set.
     */
    public static MeFragment_ newInstance() {
        return new MeFragment_();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy, so onEvent receives MessageEvent posts for the
        // whole life of the fragment, including while it is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的");
        // When logged out, shows the login prompt, a teaser line and the default avatar instead of
        // user data.
        if (!LoginUserInfoHelper.getInstance().isLogin()) {
            mTvName.setText("点击登录");
            mTvDesc.setText("获取更多惊喜");
            person_img.setImageResource(R.drawable.touxiang2x);
        } else {
            showUserInfo();
        }
        // A user id of "" or "0" counts as no user: nothing is loaded and the red dot is hidden.
        String userId= LoginUtils.getUserId();
        if(!"".equals(userId)&&!"0".equals(userId)){
            // Sku and group come from the preferences "ssx_sku" and "ssx_groupId", each defaulting
            // to 1, and are sent as strings.
            map.put("skuId", String.valueOf(PreferenceUtils.getInt(getActivity(), "ssx_sku", 1)));
            map.put("userId",userId);
            presenterimpl.loadData(map);

            mapred.put("userId",userId);
            mapred.put("groupIds",String.valueOf(PreferenceUtils.getInt(getActivity(), "ssx_groupId", 1)));

            presenterimpl.loadRedDot(mapred);
        }else{
            reply_reddot.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header for a logged-in user. The name, registration date and id come from
     * LoginUtils, while the avatar URL comes from LoginUserInfoHelper. It does nothing when
     * LoginUtils reports no login. It also caches user and user_Id for the NPS row.
     */
    private void showUserInfo() {
        is_login = LoginUtils.isLogin();
        if (is_login) {
            user = LoginUtils.getUser();
            String username = user.getUsername();
            // The description line is the formatted registration date followed by a fixed suffix.
            String mDate = DateUtils.formatDate(user.getRegistDate());
            user_Id = user.getId(); //登录用户的id
            person_img.setImageURI(FrescoImageLoader.getUri(LoginUserInfoHelper.getInstance().getUserInfo().getPicUrl()));
            mTvName.setText(username);
            mTvDesc.setText(mDate + ",我们相识");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing started in onResume; both calls use the same page name, and the two
        // must match for the page to be counted.
        MobclickAgent.onPageEnd("我的");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Click({R.id.rl_about,R.id.rl_weixin,R.id.rl_myreply,
            R.id.tv_storedpost,R.id.rl_like,R.id.rl_notify,
            R.id.rl_good_price, R.id.rl_nps,
            R.id.rl_feedback,R.id.rl_seting_s,R.id.ll_luntan_all,
            R.id.tv_mypost,R.id.rl_log,R.id.person_img,
            R.id.rl_lookall})
    void ViewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_myreply:
                MobclickAgent.onEvent(getActivity(), "我的", "我的回复");

                MyReplySelected();
                break;
            case R.id.tv_mypost:
                MobclickAgent.onEvent(getActivity(), "我的", "我的帖子");

                MypostSelected();
                break;

            case R.id.tv_storedpost:
                MobclickAgent.onEvent(getActivity(), "我的", "收藏帖子");
                StoredPost();
                break;
            case R.id.rl_like:
                // The "my likes" list needs a login; otherwise the login module opens with a
                // "task" = "finish" bundle.
                if(LoginUtils.isLogin()){
                    // Starts from the parent fragment's activity, so this branch requires
                    // MeFragment to be nested inside another fragment.
                    ActivityJumpUtil.jumpTo(getParentFragment().getActivity() , InspirationMyLikeActivity.class);
                }else{
                    Bundle b=new Bundle();
                    b.putString("task","finish");
                    ActivityJumpUtil.jumpToModule(getActivity(),"duia", "login", "scheme",b, "my_index","r_wdzcwz_myregister");
                }
                break;
            case R.id.rl_notify:
                MobclickAgent.onEvent(getActivity(), "important_notice", "我-重要通知");
                startActivity(new Intent(getActivity(), MessageListActivity.class));
                break;
            case R.id.rl_good_price:
                MobclickAgent.onEvent(getActivity(), "praise_me", "我-给个好评呗");
                // Opens this app's store page through a market: URI. Any exception, such as when
                // no app handles that scheme, is only printed.
                try {
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_nps:
                // Passes user_Id, which stays 0 until showUserInfo has seen a logged-in user.
                NpsReporter.getInstance().showNps(getContext(), user_Id);
                break;
            case R.id.rl_feedback:
                MobclickAgent.onEvent(getActivity(), "feedback_me", "我-意见反馈");
                // Feedback opens only when the network is available; otherwise a network toast is
                // shown.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    FeedbackManager.getInstance().startFeedback(getActivity(), true);
                } else {
                    Toast.makeText(getActivity(), R.string.res_net, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_seting_s:
                MobclickAgent.onEvent(getActivity(), "set_up_me", "我-设置");
                ActivityJumpUtil.jumpTo(getParentFragment().getActivity(),SettingActivity.class);
                break;

            case R.id.ll_luntan_all:
                KjbJumpUtils.toForumHome(getParentFragment().getActivity());
                break;
            case R.id.rl_lookall:
                MobclickAgent.onEvent(getActivity(), "我的", "查看全部");
                // Passes the current tab index (0 posts, 1 replies, 2 saved) as the extra "index".
                Intent intent=new Intent(getActivity(), MyDiscussionAreaActivity_.class);
                intent.putExtra("index",currentFragmentIndex);
                getActivity(). startActivity(intent);
                break;
            case R.id.rl_log:
                // rl_log and person_img use the same routes. They differ only in the last two
                // arguments passed to the user info module.
                if(LoginUtils.isLogin()){
                    Bundle b=new Bundle();
                    b.putString("task","finish");
                    ActivityJumpUtil.jumpToModule(getActivity(),"duia", "userinfo", "scheme",b, "scene","r_other");
                }else{
                    Bundle b=new Bundle();
                    b.putString("task","finish");
                    ActivityJumpUtil.jumpToModule(getActivity(),"duia", "login", "scheme",b, "my_index","r_wdzcwz_myregister");
                }
                break;

            case R.id.person_img:
                if(LoginUtils.isLogin()){
                    Bundle b=new Bundle();
                    b.putString("task","finish");
                    ActivityJumpUtil.jumpToModule(getActivity(),"duia", "userinfo", "scheme",b, "","");
                }else{
                    Bundle b=new Bundle();
                    b.putString("task","finish");
                    ActivityJumpUtil.jumpToModule(getActivity(),"duia", "login", "scheme",b, "my_index","r_wdzcwz_myregister");
                }
                break;
            case R.id.rl_about:
                MobclickAgent.onEvent(getActivity(), "about_me", "我-关于");
                ActivityJumpUtil.jumpTo(getParentFragment().getActivity(), AboutActivity.class);
                break;

            case R.id.rl_weixin:
                // For appType 29 only a toast is shown, and the method returns before the
                // analytics event fires; FillViews also hides this row for that type.
                if(AppConfig.appType==29){
                    ToastUtils.showToast(getActivity(), "关注微信订阅号暂未开通，敬请期待", Toast.LENGTH_LONG);
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "weixin_me", "我-关注微信号");
                ActivityJumpUtil.jumpTo(getParentFragment().getActivity(),WXActivity.class);
                break;
        }
    }

    /**
     * Each of these three helpers bolds one tab label and sets the other two to normal weight.
     * They are called from both the tab clicks and onPageSelected.
     */
    private void TextColorChangePost() {
            tv_mypost.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_myreply.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_storedpost.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

    }
    private void TextColorChangeReply() {
        tv_myreply.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_storedpost.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_mypost.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
    private void TextColorChangeStoredPost() {
        tv_storedpost.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_myreply.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_mypost.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Runs once the views are injected. The order matters: presenterimpl must exist before
     * loadWeekLearns and any later onResume, tv_weekdays must be filled before FillWeekLearns
     * indexes it, and InitMyPostViewPage must set item_width before the underline width is
     * computed below.
     */
    @AfterViews
    void FillViews() {
        // Some rows are hidden for specific appType values.
        if(AppConfig.appType==29)rl_weixin.setVisibility(View.GONE);
        if(AppConfig.appType==23)rl_me_kjb_1.setVisibility(View.GONE);

        presenterimpl = new MePresenterImpl(this, getActivity(),
                PreferenceUtils.getInt(getActivity(), "ssx_sku", 1));
        tv_weekdays = new TextView[]{tv_monday, tv_tuesday, tv_wendsday, tv_thirdsday, tv_firyday, tv_saturday, tv_sunday};
        presenterimpl.loadWeekLearns();
        InitMyPostViewPage();
        ewm_Window = new QrCodeWindow(getActivity());

        // The red dot starts visible only if the config allows it and the channel is not 752. When
        // the config disallows it, the dot is INVISIBLE, which keeps its layout space, unlike the
        // GONE used elsewhere.
        if(ConfigUtils.isShowRedDot()){
            if(QbankApi.getChannelId()!= 752)
                reply_reddot.setVisibility(View.VISIBLE);
        }else{
            reply_reddot.setVisibility(View.INVISIBLE);
        }
        // Sets the label of the store entry for the listed app types; any other type keeps the
        // layout's text. rl_learn3 uses the same type values to choose the store page.
        switch (AppConfig.appType) {
            case 11:
                tv_link_icon.setText("教师随身学");
                break;
            case 14:
                tv_link_icon.setText("证券随身学");
                break;
            case 21:
                tv_link_icon.setText("基金随身学");
                break;
            case 26:
                tv_link_icon.setText("公务员随身学");
                break;
            case 22:
                tv_link_icon.setText("银行随身学");
                break;
        }
        // By default only ll_learn_accounting is shown; if the online parameter "xiaomi" equals
        // "true", both learning panels are hidden.
        ll_learn.setVisibility(View.GONE);
        ll_learn_accounting.setVisibility(View.VISIBLE);
        String lean = OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "xiaomi");
        if (!TextUtils.isEmpty(lean)) {
            if (lean.equals("true")) {
                ll_learn.setVisibility(View.GONE);
                ll_learn_accounting.setVisibility(View.GONE);
            }
        }

        lastsku = PreferenceUtils.getInt(getActivity(), "ssx_sku", 1);

        // The cast requires ll_line's parent to be a RelativeLayout. The width is one pixel less
        // than a slot, e.g. 360 - 1 = 359.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_line.getLayoutParams();
        layoutParams.width = item_width-1;
        ll_line.setLayoutParams(layoutParams);
    }


    /**
     * Sets up the three-page pager and the tab slot width.
     */
    private void InitMyPostViewPage(){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth =dm.widthPixels;
        // Integer truncation of a third of the width: 1080 gives 360, and 1082 gives 360.66, which
        // becomes 360.
        item_width= (int)(mScreenWidth/3.0);

        fragments = new ArrayList<>();

        postfragement = PeronpostFragment_.newInstance();
        replyfragement = PersonReplyFragment_.newInstance();
        storedfragement = PeronStordedPostFragment_.newInstance();
        // Attaches the data callbacks before the fragments go into the adapter, so they are in
        // place before any page can load.
        intiLister();
        fragments.add(postfragement);
        fragments.add(replyfragement);
        fragments.add(storedfragement);

        // Uses the child fragment manager, so the three pages belong to this fragment's lifecycle.
        fragmentPagerAdapter = new HomeFragmentAdapter(getChildFragmentManager(), fragments);
        mViewPage.setAdapter(fragmentPagerAdapter);
        fragmentPagerAdapter.setData(fragments);
        mViewPage.setOnPageChangeListener(new MyOnPageChangeListener());

        mViewPage.setCurrentItem(0);

         // Bolds the first label to match page 0.
         tv_mypost.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

    }
    /**
     * Shows or hides "view all" according to whether a page has data. The post and saved callbacks
     * act whatever page is showing. The reply callback acts only while page 1 is current, and is
     * skipped if mViewPage is null.
     */
    private void intiLister() {
        postfragement.setonPostDataCallback(new PeronpostFragment.PersonPostCallback() {
            @Override
            public void onNoData() {
                AllLookInVivible();
            }

            @Override
            public void onHasData() {
                AllLookVisible();
            }
        });
        replyfragement.setonReplyDatasSumCallback(new PersonReplyFragment.PersonReplyCallback() {
            @Override
            public void onNoData() {
                if(mViewPage!=null) {
                    if (mViewPage.getCurrentItem() == 1) {
                        AllLookInVivible();
                    }
                }
            }

            @Override
            public void onHasData() {
                if(mViewPage!=null) {
                    if (mViewPage.getCurrentItem() == 1) {
                        AllLookVisible();
                    }
                }
            }
        });
        storedfragement.setonStoredDatasSumCallback(new PeronStordedPostFragment.PersonStoredPostCallback() {
            @Override
            public void onNoData() {
                AllLookInVivible();
            }

            @Override
            public void onHasData() {
                AllLookVisible();
            }
        });

    }
    /**
     * On empty data, hides "view all" and shows the two divider lines. The getActivity check skips
     * the update once the fragment is detached.
     */
    private void AllLookInVivible() {
        if (getActivity() != null) {
            rl_lookall.setVisibility(View.GONE);
            v_learn1_line.setVisibility(View.VISIBLE);
            v_learn_line.setVisibility(View.VISIBLE);
        }
    }
    /**
     * On data, hides the dividers and shows "view all" unless the channel is 752.
     */
    private void AllLookVisible() {
        if (getActivity() != null) {
            if(QbankApi.getChannelId()!=752) {
            rl_lookall.setVisibility(View.VISIBLE);
            }
            v_learn1_line.setVisibility(View.GONE);
            v_learn_line.setVisibility(View.GONE);
        }}

    public void BeforeLoading() {

    }

    public void LoadingFinish() {

    }

    public void LoadFialed() {

    }

    public void WeekLearned() {

    }


    /**
     * Each tab click moves the pager and also bolds its label directly. ViewPager fires
     * onPageSelected only when the page changes, so clicking the current tab still sets the
     * labels.
     */
    public void MypostSelected() {
        mViewPage.setCurrentItem(0);
        TextColorChangePost();
    }
    public void MyReplySelected() {
        mViewPage.setCurrentItem(1);
        TextColorChangeReply();
    }


    public void StoredPost() {
        mViewPage.setCurrentItem(2);
        TextColorChangeStoredPost();
    }




    /**
     * learns[i] maps to tv_weekdays[i], starting on Monday, so the array may hold at most seven
     * entries. For example, {true, false, ...} highlights only Monday. A false entry clears the
     * background but leaves the selected state as it was. A null or empty array changes nothing.
     */
    @Override
    public void FillWeekLearns(boolean[] learns) {
        if (learns != null && learns.length > 0) {
            for (int i = 0; i < learns.length; i++) {
                if (learns[i] == true) {
                    tv_weekdays[i].setSelected(true);
                    tv_weekdays[i].setBackground(getResources().getDrawable(R.drawable.dateselecte));
                } else {
                    tv_weekdays[i].setBackground(null);
                }
            }
        }
    }

    /**
     * A positive count shows the dot unless the channel is 752; zero or a negative count hides it.
     * Nothing happens before the view is injected.
     */
    @Override
    public void showReddot(int num) {
        if(reply_reddot!=null){
            if(num>0){
                if(QbankApi.getChannelId()!=752){
                    reply_reddot.setVisibility(View.VISIBLE);
                }
            }else{
                reply_reddot.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void setFinishedNum(int num) {

    }

    public void setRightNums(int nums) {

    }

    public void setLearnedKnowledge(int nums) {

    }

    /**
     * Only what == 1010 is handled, by redrawing the header; other codes are ignored. With the
     * default EventBus thread mode this runs on the posting thread.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        if (event.getWhat()==1010){
            showUserInfo();
        }
    }

    /**
     * Fires when a fragment transaction shows or hides this fragment; each time it becomes
     * visible, refreshMe reloads everything.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(mViewPage!=null){
            mViewPage.setFocusable(false);
        }
        if (!hidden) {
            refreshMe();
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    /**
     * Hides the forum entry, red dot and "view all" for channels 752 and 755, and shows the forum
     * entry otherwise. It then refreshes the presenter, reloads the data and red dot as onResume
     * does, and refreshes only the page currently showing.
     */
    public void refreshMe() {
        if(QbankApi.getChannelId()==752||QbankApi.getChannelId()==755){
            ll_luntan_all.setVisibility(View.GONE);
            reply_reddot.setVisibility(View.GONE);
            rl_lookall.setVisibility(View.GONE);
        }else{
            ll_luntan_all.setVisibility(View.VISIBLE);
        }
        // Reads "ssx_sku" again so that a sku changed elsewhere is used.
        presenterimpl.refresh(PreferenceUtils.getInt(getActivity(), "ssx_sku", 1));
        String userId= LoginUtils.getUserId();
        if(!"".equals(userId)&&!"0".equals(userId)){
            map.put("skuId", "" + PreferenceUtils.getInt(getActivity(), "ssx_sku", 1));
            presenterimpl.loadData(map);
        }
        if(!"".equals(userId)&&!"0".equals(userId)){
            map.put("skuId", String.valueOf(PreferenceUtils.getInt(getActivity(), "ssx_sku", 1)));
            map.put("userId",userId);
            presenterimpl.loadData(map);

            mapred.put("userId",userId);
            mapred.put("groupIds",String.valueOf(PreferenceUtils.getInt(getActivity(), "ssx_groupId", 1)));

            presenterimpl.loadRedDot(mapred);
        }else{
            reply_reddot.setVisibility(View.GONE);
        }
        // The other two pages keep their old data until they are current during a later refresh.
        switch (mViewPage.getCurrentItem()) {
            case 0:
                postfragement.refreshData();
                break;
            case 1:
                replyfragement.refreshData();
                break;
            case 2:
                storedfragement.refreshData();
                break;
        }
    }
    /**
     * rl_study1 to rl_study4 are bound by their method names and open the URI stored in matching
     * string resources. Failures, such as no app handling the URI, are only printed.
     */
    @Click
    void rl_study1() {
        try {
            Uri uri = Uri.parse(getString(R.string.study_click1));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click
    void rl_study2() {
        try {
            Uri uri = Uri.parse(getString(R.string.study_click2));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click
    void rl_study3() {
        try {
            Uri uri = Uri.parse(getString(R.string.study_click3));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click
    void rl_study4() {
        try {
            Uri uri = Uri.parse(getString(R.string.study_click4));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a fixed package's store page; any failure is only printed.
     */
    @Click
    void rl_learn1() {
        try {
            Uri uri = Uri.parse("market://details?id=com.evdanix.duiaapp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the store package from appType, using the same types as the label switch in
     * FillViews. Any other type falls back to the last package.
     */
    @Click
    void rl_learn3() {
        try {
            Uri uri = null;
            if (AppConfig.appType == 11) {
                uri = Uri.parse("market://details?id=com.evdanix.jsssx");
            } else if (AppConfig.appType == 14) {
                uri = Uri.parse("market://details?id=com.garvador.app.Tiiku.Duia.ZQSSX");
            } else if (AppConfig.appType == 26) {
                uri = Uri.parse("market://details?id=com.garvador.app.Tiiku.Duia.GWYSSX");
            } else if (AppConfig.appType == 21) {
                uri = Uri.parse("market://details?id=com.garvador.app.Tiiku.Duia.JJSSX");
            } else if (AppConfig.appType == 22) {
                uri = Uri.parse("market://details?id=com.garvador.app.Tiiku.Duia.YHSSX");
            }else{
                uri = Uri.parse("market://details?id=com.garvador.app.Tiiku.Duia.KJZ");
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the underline with the user's finger and snaps it to the selected slot.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Tracks only while dragging. If position equals the current index, the user is
            // swiping toward the next page: with width 360, current 0 and offset 0.5, end = 180.
            // If position + 1 equals the current index, the user is swiping back: with current 1,
            // position 0 and offset 0.25, end = 360 - (int)(360 * 0.75) = 90.
            if (!isEnd) {
                if (currentFragmentIndex == position) {
                    endPosition = item_width * currentFragmentIndex + (int) (item_width * positionOffset);
                }
                if (currentFragmentIndex == position + 1) {
                    endPosition = item_width * currentFragmentIndex - (int) (item_width * (1 - positionOffset));
                }
                // A zero duration with fillAfter makes the underline jump to endPosition and stay
                // there.
                Animation mTranslateAnimation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
                mTranslateAnimation.setFillAfter(true);
                mTranslateAnimation.setDuration(0);
                ll_line.startAnimation(mTranslateAnimation);
                beginPosition = endPosition;
            }
        }
        @Override
        public void onPageSelected(int i) {
            // Snaps from the last end to the slot of page i (for example, page 2 at width 360
            // gives 720) and records the new index before restyling the labels.
            Animation mTranslateAnimation = new TranslateAnimation(endPosition, item_width * i, 0, 0);
            beginPosition = item_width * i;
            currentFragmentIndex = i;
            if (mTranslateAnimation != null) {
                mTranslateAnimation.setFillAfter(true);
                mTranslateAnimation.setDuration(0);
                ll_line.startAnimation(mTranslateAnimation);
            }
            if (i == 0) {
                TextColorChangePost();
            } else if (i == 1) {
                TextColorChangeReply();
            }else {
                TextColorChangeStoredPost();
            }
        }
        @Override
        public void onPageScrollStateChanged(int i) {
            // State 1 is dragging, which turns tracking back on. State 2 is settling, which
            // freezes it. If the pager settles back on the same page, the underline returns to its
            // slot (for example, 360 for page 1) with a 1 ms animation.
            if (i == 1) {
                isEnd = false;
            } else if (i == 2) {
                isEnd = true;
                beginPosition = currentFragmentIndex * item_width;
                if (mViewPage.getCurrentItem() == currentFragmentIndex) {
                    ll_line.clearAnimation();
                    Animation animation = new TranslateAnimation(endPosition, currentFragmentIndex * item_width, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(1);
                    ll_line.startAnimation(animation);
                    endPosition = currentFragmentIndex * item_width;
                }
            }
        }
    }



    /**
     * Loads the same data and red dot as onResume. With no user, it also clears the video cache
     * through CacheManager and hides the dot.
     */
    public void changeRedDot(){
        String userId= LoginUtils.getUserId();
        if(!"".equals(userId)&&!"0".equals(userId)){
            map.put("skuId", String.valueOf(PreferenceUtils.getInt(getActivity(), "ssx_sku", 1)));
            map.put("userId",userId);
            presenterimpl.loadData(map);

            mapred.put("userId",userId);
            mapred.put("groupIds",String.valueOf(PreferenceUtils.getInt(getActivity(), "ssx_groupId", 1)));
            presenterimpl.loadRedDot(mapred);
        }else{
            CacheManager.getInstance().clearCache(getActivity());
            reply_reddot.setVisibility(View.GONE);
        }
    }
}
