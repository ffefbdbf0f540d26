/*
 * Abstract fragment that wraps a subclass header in a collapsing AppBarLayout. initDataBeforeView
 * reads the class bean and the header colours. findView binds the fixed views, and initView
 * inserts createHeaderView at getHeaderHeight. initListener turns every AppBar offset change into
 * a pixel offset and a 0-to-1 collapse ratio, which it passes to the subclass hooks. The header
 * views and colours are protected so that subclasses can restyle them while the page scrolls.
 */
package com.evdanix.ai_class.ui_new.course.view.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.event.ShareSaleLockEvent;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.ActivityTracker;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.google.android.material.appbar.AppBarLayout;

/**
 * 班级课程页的基础（参数 classBean）：可随滚动收起的头部（子类给出头部视图与高度），其下固定的标题栏
 * （分享解锁时标题栏下显示“去分享”提示，点击发出 ShareSaleLockEvent），头部收起的比例交给子类。
 */
public abstract class ClassBaseFragment extends DFragment {

    /**
     * Null when there are no arguments or no classBean among them; initView then leaves the title
     * text as the layout sets it.
     */
    protected ClassListBean classListBean;
    protected AppBarLayout appBarLayout;
    protected ViewGroup headerContainer;
    protected View primaryHeaderView;
    protected View secondaryHeaderView;
    protected View shareLockTipView;
    /**
     * Header colours are loaded once in initDataBeforeView for subclasses; this class itself never
     * reads them.
     */
    protected int startColor;
    protected int endColor;
    /**
     * Slot for the subclass header; its first child is the view passed to onHeaderScrolled on
     * every offset change.
     */
    private FrameLayout headerViewLayout;

    /** 页面类型：1 为专题课 */
    protected abstract int getLayoutType();

    protected abstract View createHeaderView();

    protected abstract int getHeaderHeight();

    /** 头部已向上滚动的距离（像素） */
    protected abstract void onScrollOffset(float scrollY);

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_fragment_class_base;
    }

    @Override
    public void initDataBeforeView() {
        classListBean = getArguments() == null ? null : getArguments().getParcelable("classBean");
        startColor = ContextCompat.getColor(activity, R.color.ai_class_header_start);
        endColor = ContextCompat.getColor(activity, R.color.ai_class_header_end);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        appBarLayout = FBIF(R.id.abl_class_base);
        headerViewLayout = FBIF(R.id.fl_class_base_header_view);
        headerContainer = FBIF(R.id.ll_class_base_header);
        primaryHeaderView = FBIF(R.id.tv_class_base_title);
        secondaryHeaderView = FBIF(R.id.v_class_base_line);
        shareLockTipView = FBIF(R.id.tv_class_base_share_lock);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (classListBean != null) {
            ((TextView) primaryHeaderView).setText(classListBean.getClassTypeTitle());
        }
        // The height from getHeaderHeight is used as raw layout pixels, so subclasses must return
        // px, not dp.
        headerViewLayout.addView(createHeaderView(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeaderHeight()));
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        // The fragment itself is the click listener, so taps on the tip arrive at onClick below.
        ViewClickHelper.setOnClickListener(shareLockTipView, this);
        // AppBarLayout reports verticalOffset as 0 when fully expanded and as a negative value
        // while collapsing, down to minus the total scroll range.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (bar, verticalOffset) -> {
            int range = bar.getTotalScrollRange();
            onScrollOffset(-verticalOffset);
            // The ratio is the offset divided by the range, with a guard so that a zero range
            // yields 0 instead of NaN; for example, an offset of -150 with a range of 300 gives
            // 0.5.
            onHeaderScrolled(range == 0 ? 0F : -verticalOffset / (float) range, headerViewLayout.getChildAt(0));
        });
    }

    /** 展开或收起头部 */
    public void setHeaderExpanded(boolean expanded) {
        appBarLayout.setExpanded(expanded);
    }

    /** percentage：头部收起的比例，0 为完全展开，1 为完全收起 */
    public void onHeaderScrolled(float percentage, View headerView) {
    }

    @Override
    public void onClick(View v) {
        if (v == shareLockTipView) {
            // Only posts the event; the share flow itself belongs to whoever receives
            // ShareSaleLockEvent.
            ActivityTracker.post(new ShareSaleLockEvent());
        }
    }
}
