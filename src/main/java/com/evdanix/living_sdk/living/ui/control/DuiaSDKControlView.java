/*
 * Overlay built in code with two 36dp buttons. The bottom-right button flips the activity between
 * portrait and landscape. The bottom-left button stays hidden until setMainView is called, then
 * swaps the main picture between document and video. After each swap it asks the
 * DuiaGetMainViewInterface again which icon to show, so the button follows the real state.
 */
package com.evdanix.living_sdk.living.ui.control;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdanix.living_sdk.R;

/**
 * 播放区域上的控制层：右下角的全屏按钮在横竖屏之间切换；回放时左下角的按钮在课件和老师画面之间切换主画面。
 */
public class DuiaSDKControlView extends RelativeLayout {

    /** 主画面的切换：当前切换按钮的图标，切到课件或视频 */
    public interface DuiaGetMainViewInterface {
        /**
         * Returns a drawable resource id. It serves both as the swap button's background and as
         * the state the click handler compares against the teacher selector.
         */
        int getMainThirdView();

        void playerMainDoc();

        void playerMainVideo();
    }

    private final ImageView living_full_screen;
    private final ImageView living_ppt;
    private DuiaGetMainViewInterface mainView;

    public DuiaSDKControlView(Context context) {
        this(context, null);
    }

    public DuiaSDKControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        living_full_screen = new ImageView(context);
        // The fixed resource ids let other code look these buttons up by id.
        living_full_screen.setId(R.id.living_full_screen);
        living_full_screen.setBackgroundResource(R.drawable.living_btn_full_seletor);
        // Converts 36dp to pixels. For example, at density 2.0 the buttons are 72px square.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(living_full_screen, lp);
        living_ppt = new ImageView(context);
        living_ppt.setId(R.id.living_ppt);
        living_ppt.setVisibility(GONE);
        LayoutParams pptLp = new LayoutParams(size, size);
        pptLp.addRule(ALIGN_PARENT_LEFT);
        pptLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(living_ppt, pptLp);
        living_ppt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the icon is currently the teacher selector, the video is moved to the main
                // area; otherwise the document is.
                if (mainView.getMainThirdView() == R.drawable.living_btn_teacher_seletor) {
                    mainView.playerMainVideo();
                } else {
                    mainView.playerMainDoc();
                }
                // The icon is read again after the switch, so the button shows the new state
                // rather than the one before the tap.
                living_ppt.setBackgroundResource(mainView.getMainThirdView());
            }
        });
        living_full_screen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity can request an orientation, so taps do nothing under any other
                // context.
                if (getContext() instanceof Activity) {
                    // Any orientation that is not portrait, including undefined, leads to a
                    // request for portrait.
                    boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                    ((Activity) getContext()).setRequestedOrientation(portrait
                            ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    /** 回放时接上主画面切换，显示切换按钮 */
    public void setMainView(DuiaGetMainViewInterface mainView) {
        this.mainView = mainView;
        // The icon is set before the button is made visible, so it never appears with an empty
        // background.
        living_ppt.setBackgroundResource(mainView.getMainThirdView());
        living_ppt.setVisibility(VISIBLE);
    }

    public ImageView getLiving_ppt() {
        return living_ppt;
    }

    public ImageView getLiving_full_screen() {
        return living_full_screen;
    }

    /** 横竖屏切换后把控制层背景恢复为透明，露出下面的课件 */
    public void restorePPTBg() {
        setBackgroundColor(Color.TRANSPARENT);
    }
}
