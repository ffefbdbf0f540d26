/*
 * A fragment that shows one tab of the class list, chosen by tabIndex: 0 for all classes, 1 for
 * system classes, 2 for topic courses and 3 for add-on classes. Data comes in through EventBus
 * handlers on the main thread. ClassListDataNewEvent brings every class plus the past-course flag,
 * and the fragment sorts the classes and shows its tab's share or the empty layout.
 * ClassListBannerDataEvent puts in, swaps or removes a banner list, which sits as one object at
 * the head of the adapter data, in front of the ClassListBean items. A long click opens a popup
 * that toggles pinning through ClassListPresenter, and a successful pin posts ClassesTopEvent.
 */
package com.evdanix.ai_class.ui.home;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.ui.home.event.ClassListBannerDataEvent;
import com.evdanix.ai_class.ui.home.event.ClassListClickEvent;
import com.evdanix.ai_class.ui.home.event.ClassListDataNewEvent;
import com.evdanix.ai_class.ui.home.event.ClassesTopEvent;
import com.evdanix.ai_class.ui.home.event.DelPastClassEvent;
import com.evdanix.ai_class.ui.home.event.HasPastCourseEvent;
import com.evdanix.ai_class.ui.home.view.ClassTopHelper;
import com.evdanix.ai_class.ui.mycertificate.bean.OnItemClickListener;
import com.evdanix.ai_class.ui.mycertificate.bean.OnItemLongClickListener;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.tool_core.base.ClickCallback;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.ActivityTracker;
import com.evdanix.tool_core.helper.ActionDispatcher;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.view.ProgressDialog;

import adapter.ClassListAdapter;

import contract.ClassTopView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import presenter.ClassListPresenter;

import app.utils.StringUtils2;

/**
 * 功能：课程列表fragment
 */
public class ClassListDataNewFragment extends DFragment implements OnItemClickListener, OnItemLongClickListener<ClassListBean>, ClassTopView {

    // 内容
    private RecyclerView classListRecycler;
    /**
     * Created only by showClassList on the first non-empty list and null before that, so the
     * banner and delete handlers check it first.
     */
    private ClassListAdapter classListAdapter;
    /**
     * The latest banner list. When it is not null, the whole list is stored as a single head item
     * of the adapter data, so every class moves one position down.
     */
    private List<PosterBean> bannerDatas;
    private View listContainer;

    // 无课程
    private View classListScroll;
    private TextView tipText;
    private boolean hasPastCourse;//是否有过期课程
    private View pastCourseNoView;//有过期课程时在空布局中显示的入口

    private int tabIndex;//当前位置

    /**
     * Built on the first showLoading and reused by later calls.
     */
    private ProgressDialog loadingDialog;

    private ClassListPresenter presenter;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_fragment_class_list_data_new;
    }

    @Override
    public void initDataBeforeView() {
        // If the arguments lack this key, getInt yields 0, which is the all-classes tab.
        tabIndex = getArguments().getInt("intent_int_index");
        presenter = new ClassListPresenter(this);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void findView(View view, Bundle bundle) {
        classListRecycler = (RecyclerView) FBIF(R.id.rlv_class_list_data);
        listContainer = FBIF(R.id.fl_list_data);

        classListScroll = FBIF(R.id.nsv_class_list_data);
        tipText = (TextView) FBIF(R.id.tv_tip);
        pastCourseNoView = FBIF(R.id.tv_past_course_no);
    }

    @Override
    public void initListener() {
        ViewClickHelper.bindClick(pastCourseNoView, this);
    }

    @Override
    public void initView(View view, Bundle bundle) {
        classListRecycler.setLayoutManager(new LinearLayoutManager(activity));
        classListRecycler.setNestedScrollingEnabled(true);
        classListRecycler.setFocusableInTouchMode(false);
        // Any index other than 0 to 3 keeps the layout's own tip text.
        if (tabIndex == 0) {
            tipText.setText("暂无课程");
        } else if (tabIndex == 1) {
            tipText.setText("暂无系统班");
        } else if (tabIndex == 2) {
            tipText.setText("未购买专题课");
        } else if (tabIndex == 3) {
            tipText.setText("暂无加课");
        }
        // The fragment starts empty until a ClassListDataNewEvent brings classes.
        showEmptyState();
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog();
            loadingDialog.setCancelOutside(true);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is created in initDataBeforeView, so it is present by the time of detach.
        presenter.destroy();
    }

    /************************************            显示状态            ***********************************/
    /**
     * 显示空布局
     */
    private void showEmptyState() {
        classListScroll.setVisibility(View.VISIBLE);
        // Tab 2 never shows the past-course entry. The other tabs show it only while hasPastCourse
        // is true.
        if (tabIndex == 2 || !hasPastCourse) {
            //如果不包含过期课程 隐藏过期课程无布局
            pastCourseNoView.setVisibility(View.GONE);
        } else {
            pastCourseNoView.setVisibility(View.VISIBLE);
        }

        listContainer.setVisibility(View.GONE);
    }

    /**
     * 显示列表
     */
    private void showClassList(List<ClassListBean> classListBeans) {
        classListScroll.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);

        // The adapter data is the banner list as one item, if there is one, followed by the
        // classes. For example, a banner and 3 classes give 4 items.
        List<Object> datas = new ArrayList<>();
        if (bannerDatas != null)
            datas.add(bannerDatas);
        datas.addAll(classListBeans);
        if (classListAdapter == null) {
            classListAdapter = new ClassListAdapter(activity, datas, this, this);
            if (tabIndex != 2) {//如果不是专题课也设置是否过期
                classListAdapter.setHasPastCourse(hasPastCourse);
            }
            classListRecycler.setAdapter(classListAdapter);
        } else {
            if (tabIndex != 2) {
                classListAdapter.setHasPastCourse(hasPastCourse);
            }
            // When the size is unchanged, items are swapped in place and a range change is sent: 4
            // old and 4 new items notify positions 0 to 3. A different size needs a full refresh
            // because rows were added or removed.
            if (classListAdapter.getmDataArrayList().size() == datas.size()) {
                classListAdapter.getmDataArrayList().clear();
                classListAdapter.getmDataArrayList().addAll(datas);
                classListAdapter.notifyItemRangeChanged(0, datas.size());
            } else {
                classListAdapter.getmDataArrayList().clear();
                classListAdapter.getmDataArrayList().addAll(datas);
                classListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 发送列表点击事件
     */
    @Override
    public void OnItemClick(int position, Object o, int viewType) {
        // The item object is cast to ClassListBean and sent on as a ClassListClickEvent.
        ActivityTracker.post(new ClassListClickEvent(position, (ClassListBean) o, viewType));
    }


    private PopupWindow popWindow;
    private View popupContentRoot;

    @Override
    public void OnItemLongClick(int position, final ClassListBean bean, int viewType) {
        // The popup is built once and reused. Closing it resets the immersion bar with -1, which
        // undoes the dim tint set at the end of this method.
        if (popWindow == null) {
            popWindow = ClassTopHelper.Companion.initPop(activity, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AiClassFrameHelper.getInstance().resetImmersionBar(-1);
                }
            });
            popupContentRoot = popWindow.getContentView().findViewById(R.id.cl_pop_root);
        }
        // The popup content and click callback are bound again on every long click, so the
        // callback captures the bean that was pressed.
        ClassTopHelper.Companion.resetPopData(activity, popWindow.getContentView(), bean, new ClickCallback() {
            @Override
            public void onClick(View view) {
                int type = 1;
                // An isTop() of 0 sends type 1 and any other value sends type 0, so the request
                // sets the opposite of the current value.
                if (bean.isTop() == 0) {
                    type = 1;
                } else {
                    type = 0;
                }
                presenter.setClassTop(bean.getClassStudentId(), type);
                popWindow.dismiss();
            }
        });

        // The popup is centred over the content view and then scaled from 0.8 to 1 over 200 ms.
        popWindow.showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER_VERTICAL | Gravity.CENTER, 0, 0);
        ObjectAnimator.ofPropertyValuesHolder(popupContentRoot,
                PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f))
                .setDuration(200).start();

        AiClassFrameHelper.getInstance().resetImmersionBar(R.color.cl_99000000);
    }

    /**
     * 过期课程入口点击
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_past_course_no) {
            ActionDispatcher.dispatch(61544, null);
        }
    }

    /************************************            eventbus           ***********************************/


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHasPastCourseEvent(HasPastCourseEvent event) {
        // Ignored on tab 2 and when the flag is unchanged. Otherwise the adapter rows are rebound
        // and the empty-layout entry is shown or hidden to match.
        if (tabIndex != 2 && event.getHasPast() != hasPastCourse) {
            hasPastCourse = event.getHasPast();
            if (classListAdapter != null) {
                classListAdapter.setHasPastCourse(hasPastCourse);
                classListAdapter.notifyItemRangeChanged(0, classListAdapter.getItemCount());
            }

            if (!hasPastCourse) {
                pastCourseNoView.setVisibility(View.GONE);
            } else {
                pastCourseNoView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelPastClassEvent(DelPastClassEvent event) {
        if (classListAdapter == null) return;
        // The empty layout is shown when the returned index equals bannerDatas.size(), or 0 when
        // there are no banners.
        int index = classListAdapter.removeClassByStudentId(event.getClassStudentId());
        if (index == (bannerDatas != null ? bannerDatas.size() : 0)) {
            //显示空布局
            showEmptyState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassListDataNewEvent(ClassListDataNewEvent event) {
        // The flag is stored first, so showClassList and showEmptyState below use the new value.
        hasPastCourse = event.isHasPastCourse();
        List<ClassListBean> classListData = event.getDatas();
        List<ClassListBean> mainLists = new ArrayList<>();
        List<ClassListBean> classLists = new ArrayList<>();
        List<ClassListBean> jiakeLists = new ArrayList<>();
        //按照类型分类课程
        for (ClassListBean classListBean : classListData) {
            //加课  classCourseType =12
            if (classListBean.getClassCourseType() == 12) {
                jiakeLists.add(classListBean);
            } else {
                if (classListBean.getCourseType() == 1) {
                    //专题课
                    mainLists.add(classListBean);
                } else {
                    //系统班
                    classLists.add(classListBean);
                }
            }
        }
        //设置内容
        if (tabIndex == 0) {
            //显示全部课程
            if (StringUtils2.isNotEmptyList(classListData)) {
                showClassList(classListData);
                return;
            }
        } else if (tabIndex == 1) {
            //显示系统班
            if (StringUtils2.isNotEmptyList(classLists)) {
                showClassList(classLists);
                return;
            }
        } else if (tabIndex == 2) {//专题课
            if (StringUtils2.isNotEmptyList(mainLists)) {
                showClassList(mainLists);
                return;
            }
        } else if (tabIndex == 3) {
            if (StringUtils2.isNotEmptyList(jiakeLists)) {
                showClassList(jiakeLists);
                return;
            }
        } else {
            return;
        }
        showEmptyState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassListBannerDataEvent(ClassListBannerDataEvent event) {
        List<PosterBean> mbannerList = event.getDatas();
        // With null banner data, a head item is removed only when a banner was stored before and
        // the first adapter item is not a ClassListBean.
        if (mbannerList == null) {
            if (bannerDatas == null) return;//原来没有 不需要处理
            bannerDatas = null;
            if (classListAdapter != null) {
                Object object = classListAdapter.getmDataArrayList().get(0);
                if (!(object instanceof ClassListBean)) {
                    classListAdapter.getmDataArrayList().remove(0);
                } else {
                    //第一条已是课程 没有banner可删
                    return;
                }
            } else {
                return;
            }
        } else {
            bannerDatas = mbannerList;
            if (classListAdapter != null) {
                if (!classListAdapter.getmDataArrayList().isEmpty()
                        && !(classListAdapter.getmDataArrayList().get(0) instanceof ClassListBean)) {
                    // Banners are compared by toString text, and matching text skips the refresh.
                    String d1 = classListAdapter.getmDataArrayList().get(0).toString();
                    String d2 = bannerDatas.toString();
                    if (d1.equals(d2)) {
                        //banner 数据完全一致 不需要重复刷新列表
                        return;
                    }
                    classListAdapter.getmDataArrayList().remove(0);
                }
                // The new banner list always goes in at position 0, after any old head item has
                // been removed.
                classListAdapter.getmDataArrayList().add(0, bannerDatas);
            } else {
                //adapter 为空 下次刷新数据再处理
                return;
            }
        }
        // Reached only after the adapter data has changed.
        classListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (classListAdapter != null) {
            classListAdapter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onClassTopSuccess(List<Integer> list) {
        // The pinned id list is not read here. Success is reported only by posting
        // ClassesTopEvent.
        ActivityTracker.post(new ClassesTopEvent());
    }
}
