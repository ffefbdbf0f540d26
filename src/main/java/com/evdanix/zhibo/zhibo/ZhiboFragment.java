/*
 * Shows a two-page pager of TodayFragment and JinqiFragment, with two text labels whose colour and
 * underline views follow the selected page, a presenter-driven news image, and a button/message
 * image pair that animates in and out. onAttach creates ZhiboPresenterImpl unless setPresenter
 * already supplied one. onCreateView looks up the two animated images. AndroidAnnotations then
 * binds the @ViewById fields and calls afterViews, which builds the pager, loads data through the
 * presenter and registers with SubscribeHelper. The presenter calls back through the ZhiboView
 * methods (currentItem, loadNewsImg, setAdBean, hideNewsImg). SubscribeHelper notifications reach
 * the presenter, and onDestroy releases the presenter and unregisters.
 */
package com.evdanix.zhibo.zhibo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdanix.qbankapp.R;
import util.DensityUtils;
import com.evdanix.zhibo.util.ImageLoader;
import com.evdanix.zhibo.utils.ImageUrlUtils;
import com.evdanix.zhibo.base.BaseFragment;
import com.evdanix.zhibo.bean.Msgdesc;
import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.zhibo.helper.SubscribeHelper;
import com.evdanix.zhibo.helper.ZhiboStateListener;
import com.evdanix.zhibo.view.CustomViewpager;
import com.evdanix.zhibo.zhibo.jinqi.JinqiFragment;
import com.evdanix.zhibo.zhibo.today.TodayFragment;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class ZhiboFragment extends BaseFragment implements ZhiboContract.ZhiboView, ZhiboStateListener, View.OnClickListener {

    /**
     * Application context taken in onAttach; used for dp conversion, image loading, the window
     * service and analytics, so it is null before attach.
     */
    private Context mContext;

    @ViewById
    TextView kuaiji_bt_today, kuaiji_bt_jinqi;

    @ViewById
    View hengxian1;

    @ViewById
    View hengxian2;

    @ViewById
    CustomViewpager kuaiji_vp;

    @ViewById
    SimpleDraweeView kuai_news_img_sdv;

    /**
     * List order fixes page positions: index 0 is todayFragment and index 1 is jinqiFragment,
     * which onPageSelected relies on.
     */
    private List<Fragment> fragmentList;

    private TodayFragment todayFragment;
    private JinqiFragment jinqiFragment;



    public static ZhiboFragment_ newInstance() {
        ZhiboFragment_ view = new ZhiboFragment_();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null parent means the layout's root layout params are not resolved against a container;
        // the annotated fields are bound later from this returned view.
        view = inflater.inflate(R.layout.fragment_zhibo, null);

        // These two images carry no @ViewById, so they must be found here before init and
        // loadXnImage use them.
        mXnBtnSdv = (SimpleDraweeView) view.findViewById(R.id.sdv_Zhibo_Xn);
        mXnMessageSdv = (SimpleDraweeView) view.findViewById(R.id.sdv_Zhibo_Xn_Message);



        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context.getApplicationContext();

        // Keeps a presenter injected earlier through setPresenter instead of replacing it.
        if (mPresenter == null) {
            mPresenter = new ZhiboPresenterImpl(this);
        }
    }


    /**
     * Must run after view binding because it touches kuaiji_vp and both animated images.
     */
    private void init() {
        fragmentList = new ArrayList<>();

        todayFragment = TodayFragment.newInstance();
        fragmentList.add(todayFragment);

        jinqiFragment = JinqiFragment.newInstance();
        fragmentList.add(jinqiFragment);

        // Child fragment manager nests the pages in this fragment; getItem hands back the prebuilt
        // instances rather than creating new ones.
        kuaiji_vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        initListener();

        loadXnImage();



    }

    private void initListener() {
        mXnBtnSdv.setOnClickListener(this);
        mXnMessageSdv.setOnClickListener(this);
        kuaiji_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Only positions 0 and 1 exist; each case selects one label and clears the other, so
            // exactly one underline is visible.
            @Override
            public void onPageSelected(int position) {
                // Enter and exit calls bracket the handler for tracing, so any new early return
                // must still reach onPageSelectedExit.
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                if (position == 0) {
                    todayBtnSelected();
                    jinqiBtnUnSelected();

                } else if (position == 1) {
                    todayBtnUnSelected();
                    jinqiBtnSelected();

                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A null or empty URL from SubscribeHelper falls back to the bundled drawable, so each view
     * always receives some image.
     */
    private void loadXnImage() {
        String btnUrl = SubscribeHelper.getXnBtnImage();
        String messageUrl = SubscribeHelper.getXnMessageImage();
        if (!TextUtils.isEmpty(btnUrl)) {
            mXnBtnSdv.setImageURI(ImageLoader.toUri(btnUrl));
        } else {
            mXnBtnSdv.setImageURI(ImageLoader.toResUri(R.drawable.zhibo_xn_btn_bg));
        }
        if (!TextUtils.isEmpty(messageUrl)) {
            mXnMessageSdv.setImageURI(ImageLoader.toUri(messageUrl));
        } else {
            mXnMessageSdv.setImageURI(ImageLoader.toResUri(R.drawable.zhibo_xn_message));
        }
    }

    /**
     * When shouldShowXnAnimation is false, nothing changes, including visibility.
     */
    private void playAnimator() {
        if (SubscribeHelper.shouldShowXnAnimation()) {
            mXnBtnSdv.setVisibility(View.VISIBLE);
            mXnMessageSdv.setVisibility(View.VISIBLE);

            loadXnImage();

            // Cancelling the previous set stops two timelines from driving the same views when
            // onResume and onHiddenChanged fire close together.
            if (mXnMessageAnimSet != null) {
                mXnMessageAnimSet.cancel();
                mXnMessageAnimSet = null;
            }
            mXnMessageAnimSet = new AnimatorSet();
            ValueAnimator showAnimator = ObjectAnimator.ofFloat(mXnBtnSdv, "alpha", 0.0F, 1.0F);
            // Positive translationX is to the right: the first animator slides the message from
            // 257.5dp right into place, and the second slides it back out by the same distance.
            Animator hideMessageAnimator = ObjectAnimator.ofFloat(mXnMessageSdv, "translationX", DensityUtils.dp2px(mContext, 257.5F), 0);
            Animator showMessageAnimator = ObjectAnimator.ofFloat(mXnMessageSdv, "translationX", 0, DensityUtils.dp2px(mContext, 257.5F));
            ValueAnimator hideAnimator = ObjectAnimator.ofFloat(mXnBtnSdv, "alpha", 1.0F, 0.0F);
            // Alpha reaching exactly 0 (the last frame here) sets the button GONE so the faded
            // view takes no clicks; any other value keeps it VISIBLE.
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    if (alpha == 0) {
                        if (mXnBtnSdv != null) {
                            mXnBtnSdv.setVisibility(View.GONE);
                        }
                    } else {
                        if (mXnBtnSdv != null) {
                            mXnBtnSdv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // Starting at 0 means the first frame may make the button GONE, and it becomes VISIBLE
            // again as alpha rises.
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    if (alpha == 0) {
                        if (mXnBtnSdv != null) {
                            mXnBtnSdv.setVisibility(View.GONE);
                        }
                    } else {
                        if (mXnBtnSdv != null) {
                            mXnBtnSdv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            int DURATION_TIME = 200;
            showAnimator.setDuration(DURATION_TIME);
            hideMessageAnimator.setStartDelay(DURATION_TIME);
            hideMessageAnimator.setDuration(300);
            showMessageAnimator.setDuration(1500);
            showMessageAnimator.setStartDelay(2000);
            hideAnimator.setStartDelay(3000);
            hideAnimator.setDuration(DURATION_TIME);

            // Each animator starts after the previous one ends plus its own delay: fade-in
            // 0–200ms, message in 400–700ms, message out 2700–4200ms, fade-out 7200–7400ms.
            mXnMessageAnimSet.playSequentially(showAnimator, hideMessageAnimator, showMessageAnimator, hideAnimator);
            mXnMessageAnimSet.start();
        }
    }






    /**
     * Order matters: init builds the pager and images before loadData can call back into them, and
     * registration comes last so SubscribeHelper events arrive only after setup.
     */
    @AfterViews
    void afterViews() {
        init();
        registLiving();
        mPresenter.loadData();
        SubscribeHelper.register(this);
    }

    private void registLiving() {

    }

    private boolean isPause = false;

    @Override
    public void onResume() {
        super.onResume();
        playAnimator();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * Label clicks go to the presenter; label styling changes only through onPageSelected when the
     * pager actually changes page.
     */
    @Click
    void kuaiji_bt_today(View view) {
        mPresenter.showToday();
    }

    @Click
    void kuaiji_bt_jinqi(View view) {
        mPresenter.showJinqi();
    }

    /**
     * Runs when the fragment is shown or hidden by a transaction, so the animation replays on each
     * reveal as well as on resume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            playAnimator();

            if (SubscribeHelper.shouldHideNewsImg()) {
                hideNewsImg();
            }
        }
    }

    /**
     * Covers hosting inside a pager, where visibility arrives here instead of onHiddenChanged; it
     * only ever hides the image.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && SubscribeHelper.shouldHideNewsImg()) {
            hideNewsImg();
        }
    }

    public interface JumpLivingListener {
        void jumpLiving(VideoList bean);
    }

    public interface JumpRecordListener {
        void jumpRecord(VideoList bean);
    }

    public interface JumpWebMessageListener {
        void jumpWebMessage(Msgdesc ad);
    }

    private Msgdesc msgdesc;

    /**
     * Clicks do nothing until setAdBean has supplied a non-null bean; the event is logged and
     * forwarded only if the host activity implements JumpWebMessageListener.
     */
    @Click
    void kuai_news_img_sdv(View view) {
        if (msgdesc != null) {
            MobclickAgent.onEvent(mContext, "直播", "直播广告位");
            if (getActivity() instanceof ZhiboFragment.JumpWebMessageListener) {
                ((ZhiboFragment.JumpWebMessageListener) getActivity()).jumpWebMessage(msgdesc);
            }
        }
    }

    /* ============================================ Presenter Method ================================================ */
    @Override
    public void setPresenter(ZhiboContract.ZhiboPresenter presenter) {
        mPresenter = presenter;
    }


    /**
     * Set either by setPresenter or by onAttach's fallback; afterViews and onDestroy assume it is
     * non-null.
     */
    public ZhiboContract.ZhiboPresenter mPresenter;


    /**
     * Returning this compiles only because the fragment itself is a LifecycleProvider.
     */
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    /**
     * Selected labels use colorziti and show their underline; unselected ones use zitimoren and
     * hide it.
     */
    public void jinqiBtnSelected() {
        kuaiji_bt_jinqi.setTextColor(getResources().getColorStateList(R.color.colorziti));
        hengxian2.setVisibility(View.VISIBLE);
    }

    public void jinqiBtnUnSelected() {
        kuaiji_bt_jinqi.setTextColor(getResources().getColorStateList(R.color.zitimoren));
        hengxian2.setVisibility(View.GONE);
    }

    public void todayBtnSelected() {
        kuaiji_bt_today.setTextColor(getResources().getColorStateList(R.color.colorziti));
        hengxian1.setVisibility(View.VISIBLE);
    }

    public void todayBtnUnSelected() {
        kuaiji_bt_today.setTextColor(getResources().getColorStateList(R.color.zitimoren));
        hengxian1.setVisibility(View.GONE);
    }

    @Override
    public void currentItem(int position) {
        // Changing the page triggers onPageSelected, which restyles the labels; setting the page
        // already shown does not.
        kuaiji_vp.setCurrentItem(position);
    }

    @Override
    public void hideNewsImg() {
        // The null check lets this run from the image-failure callback and the visibility hooks
        // even when the view is not bound.
        if (kuai_news_img_sdv != null) {
            kuai_news_img_sdv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNewsImg() {
        kuai_news_img_sdv.setVisibility(View.VISIBLE);
    }

    @Override
    public Context getMContext() {
        return mContext;
    }

    @Override
    public void loadNewsImg(String url) {
        // The request size comes from the view's current layout params; success resizes the view
        // to the screen, and failure hides it.
        ImageLoader.load(mContext, kuai_news_img_sdv, ImageLoader.toUri(ImageUrlUtils.getImageUrl(mContext, url, "")), kuai_news_img_sdv.getLayoutParams().width, kuai_news_img_sdv.getLayoutParams().height, null, null, false, 12, 0, 0, ScalingUtils.ScaleType.FIT_XY, new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                applyFinalImage(id, (ImageInfo) imageInfo, anim);
            }

            public void applyFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                if (kuai_news_img_sdv != null) {

                    // Width is screen width minus 20dp, split into 10dp margins; for example, a
                    // 1080px screen at density 3 gives 1020px with 30px per side, while height is
                    // kept.
                    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(mContext, 20);
                    imageInfo.getWidth();
                    int height = kuai_news_img_sdv.getLayoutParams().height;
                    // FrameLayout.LayoutParams replaces the old params, so the view's parent must
                    // be a FrameLayout.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                    layoutParams.leftMargin = DensityUtils.dp2px(mContext, 10);
                    layoutParams.rightMargin = DensityUtils.dp2px(mContext, 10);
                    layoutParams.topMargin = DensityUtils.dp2px(mContext, 10);
                    layoutParams.bottomMargin = DensityUtils.dp2px(mContext, 10);

                    kuai_news_img_sdv.setLayoutParams(layoutParams);
                    kuai_news_img_sdv.invalidate();
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                hideNewsImg();
            }
        });

    }

    /**
     * Both single refreshes assume init has run; refreshList null-checks each child so it is
     * harmless before afterViews.
     */
    public void refreshTodayList() {
        todayFragment.onRefresh();
    }

    public void refreshJinQiList() {
        jinqiFragment.onRefresh();
    }

    @Override
    public void setAdBean(Msgdesc ad) {
        this.msgdesc = ad;
    }

    /**
     * Yields 0 or 1, matching the fragmentList order.
     */
    @Override
    public int getCurrentIndex() {
        return kuaiji_vp.getCurrentItem();
    }


    public void refreshList() {
        if (todayFragment != null) {
            this.refreshTodayList();
        }
        if (jinqiFragment != null) {
            this.refreshJinQiList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases the presenter and unregisters before super, pairing with loadData and register
        // in afterViews.
        mPresenter.release();
        SubscribeHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onVipStateChanged(boolean isVip) {
        // VIP and sku changes both ask the presenter to refresh, while zhiboUpdata triggers a full
        // loadData.
        mPresenter.refreshData();
    }

    @Override
    public void onSkuChanged(int sku) {
        mPresenter.refreshData();
    }

    @Override
    public void zhiboUpdata() {
        mPresenter.loadData();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int i = v.getId();
        // Both animated images share this listener; clicks on any other view id are ignored.
        if (i == R.id.sdv_Zhibo_Xn || i == R.id.sdv_Zhibo_Xn_Message) {
            SubscribeHelper.onXnClicked();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Not injected by annotation; assigned in onCreateView by findViewById.
     */
    SimpleDraweeView mXnBtnSdv;
    SimpleDraweeView mXnMessageSdv;
    /**
     * Kept so the next playAnimator call can cancel a set still running.
     */
    private AnimatorSet mXnMessageAnimSet;
}
