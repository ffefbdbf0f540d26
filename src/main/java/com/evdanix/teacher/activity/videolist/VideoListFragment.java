/*
 * Shows a video list as one to three pages in a ViewPager, each page a ContentFragment_. The
 * intent extras appType, skuId, type and position choose how many pages there are, which tab
 * labels show and which page opens first. An underline image sits under the tab labels and is
 * moved by changing its left margin from fixed dp sums while the pager scrolls. On each resume the
 * fragment redraws its pages, then requests the video list for skuId. A non-empty reply is stored
 * as JSON in DataCache, and every page is told to redraw. A failed request shows the no-network
 * panel only when nothing is cached for that sku.
 */
package com.evdanix.teacher.activity.videolist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.teacher.R;
import com.evdanix.teacher.cache.DataCache;
import com.evdanix.teacher.activity.videolist.content.ContentFragment_;
import com.evdanix.teacher.activity.videolist.VideoListContract.VideoListPresenter;
import com.evdanix.teacher.api.VideoRepository;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.teacher.bean.VideoListItemBean;
import com.evdanix.teacher.bean.VideoVo;
import util.DensityUtils;
import com.evdanix.teacher.utils.SpUtils;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.components.support.RxFragment;

import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EFragment
public class VideoListFragment extends RxFragment  implements ViewPager.OnPageChangeListener, VideoListContract.VideoListView{
    @ViewById
    LinearLayout action_bar_back; //返回按钮

    @ViewById
    TextView tv_title;

    @ViewById
    TextView tv_bishi;

    @ViewById
    TextView tv_mianshi;

    @ViewById
    TextView tv_putonghua;

    @ViewById
    ImageView ll_line;

    @ViewById
    ViewPager vp;

    @ViewById
    ImageView iv_zixun;
    /**
     * Layout params of ll_line; they are changed in place and set back on the view so the
     * underline moves to a new left margin.
     */
    private RelativeLayout.LayoutParams mTeacherTabLineParams;
    private ContentFragment_ contentFragment,contentFragment1,contentFragment2;

    private List<Fragment> list;

    private VideoPagerAdapter adapter;
    private Call<BaseModle<List<VideoListItemBean>>> getvideocall = null;
    private DataCache mACache;

    /**
     * Defaults that initview replaces with the intent extras; appType 8 or 19 gives the tabbed
     * layout, and for those appTypes type 1 adds the third page.
     */
    private int appType=8;

    @ViewById
    RelativeLayout rl_nonet;

    private int skuId=1;
    private VideoListPresenter mPresenter;
    private int type=2;

    private int pos=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videolist, container, false);
    }

    @Override
    public void onResume() {
        if (mPresenter == null)
            mPresenter = new VideoListPresenterImpl(this);
        // Gets the DataCache backed by the MyACache folder under the app files directory; the
        // request callbacks read and write the video JSON through it.
        mACache = DataCache.get(new File(getActivity().getFilesDir(), "MyACache"),50*1000*1000,Integer.MAX_VALUE);
        /**
         * 初始化viewpager数据
         */
        refreshView();
        getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        if (LoginUserInfoHelper.getInstance().isSpecialSku((long) SpUtils.getInt(getContext(), "ssx_sku", 1))){
            if(iv_zixun!=null)
            iv_zixun.setVisibility(View.GONE);
        }
        if(getContext().getPackageName().equals("com.garvador.app.Tiiku.Duia.SFSSX")){
            iv_zixun.setVisibility(View.GONE);
        }
        // A new request starts on every resume, so returning to the screen reloads the list.
        getVideoList();
        super.onResume();
    }

    @AfterViews
    public void initview(){
        if (mPresenter == null)
            mPresenter = new VideoListPresenterImpl(this);
        // The position extra defaults to 2 here, while the field itself starts at 1; the value
        // decides both the opening page and the first underline offset.
        appType = getActivity().getIntent().getIntExtra("appType",8);
        skuId = getActivity().getIntent().getIntExtra("skuId",1);
        type = getActivity().getIntent().getIntExtra("type",2);
        pos = getActivity().getIntent().getIntExtra("position",2);
        SpUtils.putInt(getActivity(), "tappType", appType);
        mACache = DataCache.get(new File(getActivity().getFilesDir(), "MyACache"),50*1000*1000,Integer.MAX_VALUE);
        mTeacherTabLineParams = (RelativeLayout.LayoutParams) ll_line.getLayoutParams();//获取对象
        list = new ArrayList<>();
        // Any appType other than 8 and 19 hides all three tab labels and the underline, shows a
        // title instead, and uses a single page.
        if(appType!=8&&appType!=19){
            tv_bishi.setVisibility(View.GONE);
            tv_mianshi.setVisibility(View.GONE);
            tv_putonghua.setVisibility(View.GONE);
            ll_line.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);

            // For appType 23 the title keeps whatever text the layout gives it rather than the
            // stored sku name.
            if(appType!=23){
                tv_title.setText(SpUtils.getString(getContext(), "ssx_skuName",""));
            }

            contentFragment = new ContentFragment_().newInstance(1,skuId,appType);
            list.add(contentFragment);
        }else{
            // Type 1 builds three pages, numbered 1 to 3. Any other type builds two pages, hides
            // the third label and moves the second label to a 40 dp left margin.
            if(type==1){
                contentFragment = new ContentFragment_().newInstance(1,skuId,appType);
                contentFragment1 = new ContentFragment_().newInstance(2,skuId,appType);
                contentFragment2 = new ContentFragment_().newInstance(3,skuId,appType);
                list.add(contentFragment);
                list.add(contentFragment1);
                list.add(contentFragment2);
            }else {
                contentFragment = new ContentFragment_().newInstance(1,skuId,appType);
                contentFragment1 = new ContentFragment_().newInstance(2,skuId,appType);
                list.add(contentFragment);
                list.add(contentFragment1);
                tv_putonghua.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_mianshi.getLayoutParams();
                layoutParams.leftMargin = DensityUtils.dip2px(getActivity(),40);
                tv_mianshi.setLayoutParams(layoutParams);
            }
        }

      if( appType!=8)
          tv_putonghua.getLayoutParams().width = DensityUtils.dip2px(getActivity(),32);

        adapter = new VideoPagerAdapter(getChildFragmentManager());
        vp.setAdapter(adapter);
        vp.setOnPageChangeListener(this);
        if(list.size()>0){
            // ViewPager clamps an out-of-range index to its last page. The underline margin below
            // is still computed from pos as given.
            vp.setCurrentItem(pos);
        double leftMagins = 0;
            int tvWitdh=27;
            if(type==2)
                tvWitdh=40;
            // The starting margin is the sum of the widths and gaps of the labels before the
            // selected tab, plus a fixed 14 dp. For example, with type 2 and pos 1 it is 40 dp +
            // 32 dp + 14 dp, each part converted to pixels separately.
            if(pos==2){
                    if(appType==8){
                        leftMagins =  (DensityUtils.dip2px(getActivity(), tvWitdh) + DensityUtils.dip2px(getActivity(), 39)
                                + DensityUtils.dip2px(getActivity(), tvWitdh) + DensityUtils.dip2px(getActivity(), 32));
                    }else{
                        leftMagins =  (DensityUtils.dip2px(getActivity(), tvWitdh) + DensityUtils.dip2px(getActivity(),32)
                                + DensityUtils.dip2px(getActivity(), tvWitdh) + DensityUtils.dip2px(getActivity(), 32));
                    }
            }else if(pos==1){
                leftMagins =  (DensityUtils.dip2px(getActivity(), tvWitdh) + DensityUtils.dip2px(getActivity(),32));
            }else{
                leftMagins =  0;
            }
            leftMagins = leftMagins+DensityUtils.dip2px(getActivity(),14);
        mTeacherTabLineParams.leftMargin = (int) leftMagins;
        ll_line.setLayoutParams(mTeacherTabLineParams);
            }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the underline in step with the swipe. The fraction scrolled, positionOffsetPixels
        // divided by the screen width, scales the distance to the next tab. For example, from page
        // 0 with type 2 at half a swipe: (40 + 32) × 0.5 = 36 dp, plus 14 dp, gives 50 dp.
        double leftMargin = 0;
        int tvWitdh=27;
        if(type==2)
            tvWitdh=40;
        // On the last page the margin is fixed, because no page lies to the right to scroll
        // toward.
        if(position == 2){
            if(appType==8){
                leftMargin = (DensityUtils.dip2px(getActivity(), tvWitdh) + DensityUtils.dip2px(getActivity(), 39)
                        + DensityUtils.dip2px(getActivity(), tvWitdh) + DensityUtils.dip2px(getActivity(), 32));
            }else{
                leftMargin = (DensityUtils.dip2px(getActivity(), tvWitdh) + DensityUtils.dip2px(getActivity(), 32)
                        + DensityUtils.dip2px(getActivity(), tvWitdh) + DensityUtils.dip2px(getActivity(), 32));
            }
        }else if(position==1){
            // The start of this case, (tvWitdh + 32) dp, matches where the page-0 case ends at a
            // full swipe. The term multiplied by (position - 1) is zero here. With appType 8 the
            // step to page 2 uses a 39 dp gap, so at a full swipe the margin equals the page-2
            // value.
            if (appType==8){
                leftMargin = ((DensityUtils.dip2px(getActivity(),tvWitdh) + DensityUtils.dip2px(getActivity(),39)) * ((double)positionOffsetPixels / (double)DensityUtils.getScreenWidth(getActivity())) + (DensityUtils.dip2px(getActivity(),tvWitdh) + DensityUtils.dip2px(getActivity(), 32)) * (position - 1));
                leftMargin = leftMargin +  (DensityUtils.dip2px(getActivity(), tvWitdh) + DensityUtils.dip2px(getActivity(), 32));
            }else{
                leftMargin = ((DensityUtils.dip2px(getActivity(),tvWitdh) + DensityUtils.dip2px(getActivity(),32)) * ((double)positionOffsetPixels / (double)DensityUtils.getScreenWidth(getActivity())) + (DensityUtils.dip2px(getActivity(),tvWitdh) + DensityUtils.dip2px(getActivity(), 32)) * (position - 1));
                leftMargin = leftMargin +  (DensityUtils.dip2px(getActivity(), tvWitdh) + DensityUtils.dip2px(getActivity(), 32));
            }
        }else{
                leftMargin = ((DensityUtils.dip2px(getActivity(),tvWitdh) + DensityUtils.dip2px(getActivity(),32)) * ((double)positionOffsetPixels / (double)DensityUtils.getScreenWidth(getActivity()) + position));
        }
        leftMargin = leftMargin+DensityUtils.dip2px(getActivity(),14);
        mTeacherTabLineParams.leftMargin = (int) leftMargin;

        ll_line.setLayoutParams(mTeacherTabLineParams);
    }

    @Override
    public void onPageSelected(int position) {
        // The selected tab label gets jscolor2 and the others jscolor35; positions outside 0 to 2
        // change nothing.
        switch (position) {
            case 0:
                tv_bishi.setTextColor(getResources().getColor(R.color.jscolor2));
                tv_mianshi.setTextColor(getResources().getColor(R.color.jscolor35));
                tv_putonghua.setTextColor(getResources().getColor(R.color.jscolor35));
                break;
            case 1:
                tv_bishi.setTextColor(getResources().getColor(R.color.jscolor35));
                tv_mianshi.setTextColor(getResources().getColor(R.color.jscolor2));
                tv_putonghua.setTextColor(getResources().getColor(R.color.jscolor35));
                break;
            case 2:
                tv_bishi.setTextColor(getResources().getColor(R.color.jscolor35));
                tv_mianshi.setTextColor(getResources().getColor(R.color.jscolor35));
                tv_putonghua.setTextColor(getResources().getColor(R.color.jscolor2));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * FragmentPagerAdapter keeps the fragments it returns in the child FragmentManager. getItem is
     * asked only for pages not yet added there, and the count follows the size of the list built
     * in initview.
     */
    class VideoPagerAdapter extends FragmentPagerAdapter{
        public VideoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
    /**
     * 笔试按钮点击事件
     */
    @Click
    void tv_bishi() {
        // Selecting a page triggers onPageScrolled and onPageSelected, so the underline and label
        // colours follow without extra work here.
        vp.setCurrentItem(0);
    }

    /**
     * 面试按钮点击事件
     */
    @Click
    void tv_mianshi() {
        vp.setCurrentItem(1);
    }

    /**
     * 普通话按钮点击事件
     */
    @Click
    void tv_putonghua() {
        vp.setCurrentItem(2);
    }
    /**
     * 返回按钮点击事件
     */
    @Click
    void action_bar_back() {
        getActivity().onBackPressed();
    }

    /**
     * 底部颜色块点击
     */
    @Click
    void ll_line(){

    }
    /**
     * 咨询按钮点击事件
     */
    @Click
    void iv_zixun() {
        // Sends a broadcast whose action is the package name plus a fixed suffix. The extras tell
        // whichever receiver is registered for that action which screen and scene the request came
        // from.
        Intent intent = new Intent();
        String action = getActivity().getPackageName();
        intent.setAction(action+".jsssx_xn");
        intent.putExtra("position", "c_video_list");
        intent.putExtra("scene", "video_index");
        getActivity().sendBroadcast(intent);

    }
    @Click
    void rl_nonet(){
        // Tapping the no-network panel retries the request; the panel is hidden again only when a
        // non-empty list arrives.
        getVideoList();
    }



    public void refresh() {

    }

    public void showNoNet() {

    }


    public void hideNoNet(){ }

    public void getData() {

    }

    public void gotoXn() {

    }

    @Override
    public void setPresenter(VideoListContract.VideoListPresenter presenter) {
        // Replaces the presenter; onResume and initview create a default one only while this field
        // is still null.
        mPresenter = presenter;
    }
    /**
     * 网络视频列表数据请求
     */
    public void getVideoList() {
        // The request runs on the io scheduler and its results are delivered on the main thread.
        // bindToLifecycle ends the subscription at the opposite lifecycle event, which is onPause
        // since the request starts in onResume. Responses therefore never reach a paused fragment.
        VideoRepository.getInstance().getVideoList(skuId, LoginConstants.CLASS_TYPE).subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModle<List<VideoVo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseModle<List<VideoVo>> listBaseModle) {
                        handleResInfo(listBaseModle);

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() != null) {
                                // The cache key is built by string concatenation, so skuId 12
                                // gives "jsvideo112". When cached JSON exists, the pages keep
                                // showing it and the panel stays hidden.
                                if (TextUtils.isEmpty(mACache.getAsString("jsvideo" + 1 + skuId)))
                            rl_nonet.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResInfo(BaseModle<List<VideoVo>> modle) {
                        // A null result or a detached fragment is ignored. An empty list is
                        // ignored too, so it never replaces a cached list.
                        if (modle.getResInfo() == null)
                            return;
                        if (getActivity() == null)
                            return;
                        List<VideoVo> list = modle.getResInfo();
                        Log.e("VideoListFragment", "list:"+list.size());
                        if (list.size() > 0) {
                            mACache.remove("jsvideo" + 1 + skuId);
                            mACache.put("jsvideo" + 1 + skuId, new Gson().toJson(list));
                            //获取数据后初始化UI界面
                            refreshView();
                            rl_nonet.setVisibility(View.GONE);
                        }
                    }
                });
    }
    /**
     * Redraws each page that exists. contentFragment is always built, contentFragment1 only for
     * appType 8 or 19, and contentFragment2 only when type is also 1, which matches how initview
     * creates them.
     */
    public void refreshView(){
        contentFragment.refreshView();
        if(appType==8||appType==19){
          contentFragment1.refreshView();
          if(type==1){
              contentFragment2.refreshView();
          }
       }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getvideocall != null) {
            getvideocall.cancel();// 取消网络请求
            getvideocall = null;
        }
    }

}
