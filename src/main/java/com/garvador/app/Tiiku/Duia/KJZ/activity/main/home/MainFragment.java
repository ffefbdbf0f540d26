/*
 * MainFragment_ creates the view and calls initView, which stacks the home and live pages in one
 * container with live hidden; a 1002 bus event then swaps them on the back stack. A presenter must
 * be set through setPresenter before the view is created, because initView calls loadTitle on it.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.zhibo.zhibo.ZhiboFragment;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.home.HomeNFrament;
import com.garvador.app.Tiiku.Duia.KJZ.bean.MessageEvent;
import com.garvador.app.Tiiku.Duia.KJZ.util.AppInitUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页的主界面：标题栏（当前项目名，左边的按钮开关侧滑菜单），其下先是首页（HomeNFrament），
 * 首页上点"全部直播"（1002）换成直播课表，返回键回到首页。
 */
@EFragment(R.layout.fragment_main)
public class MainFragment extends Fragment {

    @ViewById
    TextView tv_main_title;
    @ViewById
    TextView iv_main_menu;

    private MainPresenter mPresenter;
    private HomeNFrament homeFragment;
    private ZhiboFragment liveFragment;

    /**
     * Returns the subclass, which does the inflating and the view binding.
     */
    public static MainFragment_ newInstance() {
        return new MainFragment_();
    }

    public void setPresenter(MainPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus subscription spans onCreate to onDestroy, so it outlives the view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @AfterViews
    void initView() {
        AppInitUtils.init(getActivity());
        homeFragment = new HomeNFrament();
        liveFragment = ZhiboFragment.newInstance();
        // Both children are added in one transaction, and hiding live leaves home visible.
        getChildFragmentManager().beginTransaction().add(R.id.fl_main_content, homeFragment)
                .add(R.id.fl_main_content, liveFragment).hide(liveFragment).commit();
        mPresenter.loadTitle(getActivity());
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // The isHidden check stops a second back-stack entry from being pushed when 1002 repeats.
        if (event.getWhat() == 1002 && liveFragment.isHidden()) {
            // addToBackStack makes the back key undo this swap, hiding live and showing home
            // again.
            getChildFragmentManager().beginTransaction().hide(homeFragment).show(liveFragment)
                    .addToBackStack(null).commit();
        }
    }

    @Click
    void iv_main_menu() {
        // The fragment does not open the menu itself; it only posts 1003 on the default bus.
        EventBus.getDefault().post(new MessageEvent(1003, null));
    }

    public void setTitle(String title) {
        tv_main_title.setText(title);
    }

    /** 换了项目：直播课表与首页按新项目重新加载 */
    public void changeSku() {
        // Repeats initView's init call before the home page refreshes.
        AppInitUtils.init(getActivity());
        homeFragment.changeSkuRefresh();
    }
}
