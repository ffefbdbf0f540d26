package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.zhibo.zhibo.ZhiboFragment;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.bean.MessageEvent;
import com.garvador.app.Tiiku.Duia.KJZ.util.AppInitUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * 首页的主界面：标题栏（当前项目名，左边的按钮开关侧滑菜单）与其下的直播课表。
 */
@EFragment(R.layout.fragment_main)
public class MainFragment extends Fragment {

    @ViewById
    TextView tv_main_title;
    @ViewById
    TextView iv_main_menu;

    private MainPresenter mPresenter;

    public static MainFragment_ newInstance() {
        return new MainFragment_();
    }

    public void setPresenter(MainPresenter presenter) {
        mPresenter = presenter;
    }

    @AfterViews
    void initView() {
        AppInitUtils.init(getActivity());
        getChildFragmentManager().beginTransaction().replace(R.id.fl_main_content, ZhiboFragment.newInstance()).commit();
        mPresenter.loadTitle(getActivity());
    }

    @Click
    void iv_main_menu() {
        EventBus.getDefault().post(new MessageEvent(1003, null));
    }

    public void setTitle(String title) {
        tv_main_title.setText(title);
    }

    /** 换了项目：直播课表按新项目重新加载 */
    public void changeSku() {
        AppInitUtils.init(getActivity());
    }
}
