/*
 * Offers three fixed choices, one per image, in a popup almost as wide as the screen, and reports
 * the chosen OptionBean to a caller. The constructor inflates the layout and binds the views,
 * subscribes throttled click streams on the three images, then sizes and styles the window. Each
 * image maps to a fixed index of the options list, so callers must pass that list through
 * setCallback before a tap's delayed work runs. A tap swaps in a pressed image, calls dismiss
 * after 200 ms and again at 400 ms along with the callback, and closing fades the host window's
 * alpha back up.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.evdanix.guide.R;
import com.evdanix.guide.bean.OptionBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

/**
 * 选择身份（大学、工作、其他）的弹窗
 */
public class ProfessionPopupWindow extends PopupWindow{
    private Activity activity = null;
    private View contentView = null;
    private TextView cnDescView = null;
    private TextView enDescView = null;
    private SimpleDraweeView universityImage = null;
    private SimpleDraweeView workImage = null;
    private SimpleDraweeView otherImage = null;
    private RelativeLayout universityLayout = null;
    private RelativeLayout workLayout = null;
    private RelativeLayout otherLayout = null;
    private SimpleDraweeView illustrationView = null;
    private int screenWidth = 0;
    /**
     * Starts empty and is replaced by setCallback. Indices 0, 1 and 2 are read when a tap's
     * delayed runnable runs, so the list must then hold at least three entries, or get throws
     * IndexOutOfBoundsException.
     */
    private List<OptionBean> options = new ArrayList<>();
    private int illustrationBottom = 0;
    private ProfessionPopupWindowCallback callback = null;

    /**
     * Keeps the caller's list reference itself, so changes the caller makes to that list before a
     * tap is handled are the ones seen.
     */
    public void setCallback(List<OptionBean> options, ProfessionPopupWindowCallback callback) {
        this.options = options;
        this.callback = callback;
    }

    private void initViews(Context context){
        // The cast throws ClassCastException unless the context is an Activity, which is needed
        // for analytics events, display metrics and the window fade.
        activity = (Activity) context;

        contentView = LayoutInflater.from(context).inflate(R.layout.guide_popup_bg,null);
        cnDescView = contentView.findViewById(R.id.tv_cn_desc);
        enDescView = contentView.findViewById(R.id.tv_en_desc);
        universityImage = contentView.findViewById(R.id.image_university);
        workImage = contentView.findViewById(R.id.image_work);
        otherImage = contentView.findViewById(R.id.image_other);
        universityLayout = contentView.findViewById(R.id.layout_university);
        workLayout = contentView.findViewById(R.id.layout_work);
        otherLayout = contentView.findViewById(R.id.layout_other);
        illustrationView = contentView.findViewById(R.id.sdv_img);
        // 获取插图底部位置
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                illustrationBottom = illustrationView.getBottom();
            }
        });

        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // quick double tap sends one analytics event and one selection.
        RxView.clicks(universityImage).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                MobclickAgent.onEvent(activity,"student_button");
                // The pressed artwork is set before any delay so it is visible while the popup is
                // still open.
                universityImage.setImageResource(R.drawable.guide_university_press);
                // 延迟执行，露出图片
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                },200);

                // 延迟执行，隐藏弹窗
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();

                        // The university image is tied to index 0, and the work and other images
                        // use indices 1 and 2 in the same way.
                        if (callback != null) callback.onSelect(options.get(0));
                    }
                },400);
            }
        });

        RxView.clicks(workImage).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                MobclickAgent.onEvent(activity,"staff_button");
                workImage.setImageResource(R.drawable.guide_work_press);
                // 延迟执行，露出图片
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                },200);

                // 延迟执行，隐藏弹窗
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();

                        if (callback != null) callback.onSelect(options.get(1));
                    }
                },400);
            }
        });

        RxView.clicks(otherImage).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                MobclickAgent.onEvent(activity,"other_button");
                otherImage.setImageResource(R.drawable.guide_other_press);
                // 延迟执行，露出图片
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                },200);


                // 延迟执行，隐藏弹窗
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();

                        // The callback field is read at fire time, so the listener current 400 ms
                        // after the tap receives the choice, and a null one drops it.
                        if (callback != null) callback.onSelect(options.get(2));
                    }
                },400);
            }
        });

    }

    private void setupWindow(){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        screenWidth = dm.widthPixels;

        setContentView(contentView);
        // The width is the real screen width less 30 dp. For example, 1080 px at density 3 gives
        // 1080 − 90 = 990 px.
        setWidth(screenWidth-SizeUtils.dp2px(30.0F));
        // The density is applied by hand with rounding. At density 3.0, 233 × 3 + 0.5 = 699.5,
        // which the int cast turns into 699 px.
        setHeight((int) (233 * activity.getResources().getDisplayMetrics().density + 0.5f)); // 设置高度，dp值转px
        setAnimationStyle(R.style.GuidePopAnimStyle);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0x000fff));

        // Each time the popup closes, the host activity's window alpha is animated from 0.6 to 1.0
        // over 650 ms, with the params written back on every frame.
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

    public ProfessionPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before setupWindow, which reads the activity and contentView that
     * initViews sets.
     */
    public ProfessionPopupWindow(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initViews(context);
        setupWindow();
    }

    /**
     * Receives the OptionBean at the index tied to the tapped image, 0 to 2.
     */
    public interface ProfessionPopupWindowCallback{
        void onSelect(OptionBean option);
    }

}
