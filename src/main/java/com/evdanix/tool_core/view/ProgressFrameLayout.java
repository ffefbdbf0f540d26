/*
 * Switches a FrameLayout between its own content and a state view that is built the first time it
 * is needed. Every state method goes through showState, which hides each other child while
 * remembering its earlier visibility, then sets up the progress bar, icon, title, description and
 * click listener. showContent hides the state view and restores each child's remembered
 * visibility. The state view is added last and at full size, so it sits above the other children.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 带状态的容器：内容、加载中、空、错误。加载、空、错误时隐藏布局里的内容，显示一个状态视图
 * (图标、标题、说明、进度)，错误状态点击状态视图重试。
 */
public class ProgressFrameLayout extends FrameLayout {

    private static final String ERROR_TEXT = "网络连接失败，点击重新加载";

    private LinearLayout stateView;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private ProgressBar progressBar;
    /**
     * Weak keys, so a child removed from the layout is not kept alive by this map.
     */
    private final Map<View, Integer> savedVisibility = new WeakHashMap<>();

    public ProgressFrameLayout(Context context) {
        super(context);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void ensureStateView() {
        // Built once and reused by every later state.
        if (stateView != null) {
            return;
        }
        Context context = getContext();
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#666666"));
        titleView.setGravity(Gravity.CENTER);
        descView = new TextView(context);
        descView.setTextColor(Color.parseColor("#999999"));
        descView.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        stateView.addView(iconView);
        stateView.addView(progressBar);
        stateView.addView(titleView);
        stateView.addView(descView);
        // MATCH_PARENT makes the state view fill the layout, so its click listener covers the
        // whole area.
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void setContentVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The state view is matched by identity, so it never hides itself or records its own
            // visibility.
            if (child != stateView) {
                if (visible) {
                    // A child with no saved entry, such as one added while a state was shown,
                    // becomes VISIBLE.
                    Integer saved = savedVisibility.remove(child);
                    child.setVisibility(saved != null ? saved : VISIBLE);
                } else {
                    // Only the first hide records a visibility. For a child that was INVISIBLE,
                    // showLoading then showError keeps INVISIBLE saved instead of GONE, and
                    // showContent restores INVISIBLE.
                    if (!savedVisibility.containsKey(child)) {
                        savedVisibility.put(child, child.getVisibility());
                    }
                    child.setVisibility(GONE);
                }
            }
        }
    }

    private void showState(boolean loading, int iconRes, String title, String desc, OnClickListener onClick) {
        ensureStateView();
        setContentVisible(false);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        // An icon resource of 0 means no icon; any other value is shown.
        iconView.setVisibility(iconRes != 0 ? VISIBLE : GONE);
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        titleView.setText(title);
        descView.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
        descView.setText(desc);
        // A null listener does not reset clickable, so setClickable is set as well. Without it, a
        // loading or empty state shown after an error would still take clicks.
        stateView.setOnClickListener(onClick);
        stateView.setClickable(onClick != null);
        stateView.setVisibility(VISIBLE);
    }

    public void showContent() {
        if (stateView != null) {
            stateView.setVisibility(GONE);
        }
        setContentVisible(true);
    }

    public void showLoading() {
        showState(true, 0, null, null, null);
    }

    public void showEmpty(String title) {
        showState(false, 0, title, null, null);
    }

    public void showEmpty(int iconRes, String title, String desc, OnClickListener onClick) {
        showState(false, iconRes, title, desc, onClick);
    }

    public void showError(OnClickListener onRetry) {
        showState(false, 0, ERROR_TEXT, null, onRetry);
    }

    public void showError(int iconRes, String title, String desc, OnClickListener onRetry) {
        showState(false, iconRes, title, desc, onRetry);
    }

    public boolean isContent() {
        // True before any state has been shown, since the state view does not exist yet.
        return stateView == null || stateView.getVisibility() != VISIBLE;
    }
}
