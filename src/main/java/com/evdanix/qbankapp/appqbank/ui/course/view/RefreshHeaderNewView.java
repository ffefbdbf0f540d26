/*
 * Pull-to-refresh header for SmartRefreshLayout, built entirely in code: a state image and a
 * circular progress view stacked at the bottom edge, with a spacer above them. The refresh layout
 * drives it through callbacks. onMoving feeds the drag ratio into the circle while the user pulls.
 * onStateChanged swaps the image between static pull and release drawables and an animated loading
 * one. mState records the last of those states so that drag updates stop once refreshing begins.
 */
package com.evdanix.qbankapp.appqbank.ui.course.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdanix.ai_class.view.CircleRefreshView;
import com.evdanix.tool_core.helper.ImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import app.utils.StringUtils2;

@SuppressLint("RestrictedApi")
public class RefreshHeaderNewView extends ConstraintLayout implements RefreshHeader {



    private SpinnerStyle spinnerStyle = SpinnerStyle.d;
    private RefreshState mState;
    private SimpleDraweeView refreshImage;
    private CircleRefreshView refreshView;
    public RefreshHeaderNewView(Context context){
        super(context);
        initViews(context, null, 0);
    }

    public RefreshHeaderNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    public RefreshHeaderNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    /**
     * All constructors funnel here. The header sets its own id first because the children's
     * constraints name that id as their parent. The image and the circle share one 45x39 dp params
     * object, so they overlap, pinned to the bottom and centred horizontally.
     */
    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        setId(com.evdanix.qbankapp.appqbank.R.id.ai_refresh_header_view);

        refreshImage = new SimpleDraweeView(context);
        refreshImage.setId(com.evdanix.qbankapp.appqbank.R.id.ai_dv_refresh_state);
        refreshView = new CircleRefreshView(context, com.evdanix.qbankapp.appqbank.R.color.cl_ffffff);
        refreshView.setId(com.evdanix.qbankapp.appqbank.R.id.ai_crv_refresh_load);

        View view = new View(context);
        LayoutParams params = new LayoutParams(StringUtils2.dpToPx(45), StringUtils2.dpToPx( 39));
        params.bottomToBottom = com.evdanix.qbankapp.appqbank.R.id.ai_refresh_header_view;
        params.leftToLeft = com.evdanix.qbankapp.appqbank.R.id.ai_refresh_header_view;
        params.rightToRight = com.evdanix.qbankapp.appqbank.R.id.ai_refresh_header_view;

        // The 45x30 dp spacer has its bottom tied to the top of the image, which places it
        // directly above the image and circle.
        LayoutParams params1 = new LayoutParams(StringUtils2.dpToPx( 45), StringUtils2.dpToPx( 30));
        params1.bottomToTop = com.evdanix.qbankapp.appqbank.R.id.ai_dv_refresh_state;
        params.leftToLeft = com.evdanix.qbankapp.appqbank.R.id.ai_refresh_header_view;
        params.rightToRight = com.evdanix.qbankapp.appqbank.R.id.ai_refresh_header_view;

        addView(refreshImage, params);
        addView(refreshView, params);
        addView(view, params1);

        // The one-argument constructor passes null attrs, so no XML value exists and the default
        // applies. The attribute's integer indexes SpinnerStyle.i and falls back to the a value of
        // the initial style.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.evdanix.qbankapp.appqbank.R.styleable.ClassicsHeader);
        spinnerStyle = SpinnerStyle.i[typedArray.getInt(com.evdanix.qbankapp.appqbank.R.styleable.ClassicsHeader_srlClassicsSpinnerStyle, spinnerStyle.a)];
        typedArray.recycle();
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Only user drags update the circle, and never during a refresh. The value is inverted: a
        // drag at 25% of the header height passes 0.75, and a full drag passes 0.
        if(isDragging&&mState!=RefreshState.Refreshing){
            refreshView.setPercent(1-percent);
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }


    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Reloads the same animated loading drawable that entering Refreshing sets.
        ImageHelper.loadAnimated(refreshImage, com.evdanix.qbankapp.appqbank.R.drawable.aqbank_ic_refresh_loading);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {

        // Zero asks the refresh layout to close the header with no extra delay, whatever the
        // success flag.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Any other new state, such as the finish or none states, leaves mState and the image
        // unchanged. mState can therefore still read Refreshing after a refresh ends, until the
        // next pull.
        switch (newState) {
            case PullDownToRefresh:
                mState = RefreshState.PullDownToRefresh;
                ImageHelper.loadStatic(refreshImage, com.evdanix.qbankapp.appqbank.R.drawable.ai_v489_ic_refresh_push_bg);
                break;
            case Refreshing:
                mState = RefreshState.Refreshing;
                ImageHelper.loadAnimated(refreshImage, com.evdanix.qbankapp.appqbank.R.drawable.aqbank_ic_refresh_loading);
                break;
            case ReleaseToRefresh:
                mState = RefreshState.ReleaseToRefresh;
                ImageHelper.loadStatic(refreshImage, com.evdanix.qbankapp.appqbank.R.drawable.ai_v489_ic_refresh_ready);
                break;
        }
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
