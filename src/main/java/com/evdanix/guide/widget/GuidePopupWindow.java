/*
 * Shows a list of options in a popup and reports the picked one back to a caller. The constructor
 * inflates the layout and wires a RecyclerView with an OptionAdapter, then configures the window.
 * initViews must run first because setupWindow reads the activity and contentView it fills.
 * setCallback then feeds guide's options to the adapter and stores the listener. A tap dismisses
 * the popup at once and hands the option and category position to the current callback 400 ms
 * later, while the dismiss listener fades the host window's alpha back up.
 */
package com.evdanix.guide.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.guide.R;
import com.evdanix.guide.bean.GuideTotalBean;

import adapters.OptionAdapter;

public class GuidePopupWindow extends PopupWindow {
    private Activity activity = null;
    private View contentView = null;
    private TextView cnDescView = null;
    private TextView enDescView = null;
    private int screenWidth = 0;
    private RecyclerView categoryList = null;
    private OptionAdapter adapter = null;
    private GuidePopupWindowCallback callback = null;

    /**
     * Must be called after construction, since it uses the adapter built in initViews, and a null
     * guide throws. The callback field is read only when the delayed runnable fires, so a later
     * call replaces the listener even for taps already in flight.
     */
    public void setCallback(GuideTotalBean guide, GuidePopupWindowCallback callback) {
        adapter.setNewData(guide.getOptions());
        this.callback = callback;
    }

    private void initViews(Context context){
        // The cast throws ClassCastException unless the context is an Activity, whose window
        // setupWindow and the dismiss listener both use.
        activity = (Activity) context;

        contentView = LayoutInflater.from(context).inflate(R.layout.guide_sku_popup_bg,null);
        cnDescView = contentView.findViewById(R.id.tv_cn_desc);
        enDescView = contentView.findViewById(R.id.tv_en_desc);
        categoryList = contentView.findViewById(R.id.rv_category);

        categoryList.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new OptionAdapter(context);
        adapter.setOnOptionClickListener(new OptionAdapter.OptionClickListener() {
            @Override
            public void onOptionClick(GuideTotalBean.OptionsBean option, int categoryPos) {
                // The Handler is bound to the constructing thread's Looper. The callback runs 400
                // ms after dismiss starts the close, and if the callback is null at that moment
                // the choice is dropped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onSelect(option, categoryPos);
                    }
                },400);

                dismiss();
            }
        });
        categoryList.setAdapter(adapter);
    }

    private void setupWindow(){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        screenWidth = dm.widthPixels;

        setContentView(contentView);
        setAnimationStyle(R.style.GuidePopAnimStyle);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0x000fff));

        // Each time the popup closes, the host activity's window alpha is animated from 0.6 to 1.0
        // over 650 ms. The params are written back on every frame so that each step takes effect.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                final android.view.WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.6f, 1.0f).setDuration(650);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        params.alpha = (Float) valueAnimator.getAnimatedValue();
                        activity.getWindow().setAttributes(params);
                    }
                });
                valueAnimator.start();
            }
        });
    }

    public GuidePopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidePopupWindow(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initViews(context);
        setupWindow();
    }

    public interface GuidePopupWindowCallback{
        void onSelect(GuideTotalBean.OptionsBean option, int categoryPos);
    }

}
