/*
 * Single-method strategy for arranging the player area, the draggable small window and the root
 * layout after an orientation change, given the activity, the orientation and two extra
 * parameters.
 */
package com.evdanix.living_sdk.living.ui.control.click;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evdanix.living_sdk.living.View.InputMethodLayout;
import com.evdanix.living_sdk.living.view.CustomGSPPT;

/**
 * 横竖屏切换后按直播间类型摆放播放区域和小窗。
 */
public interface DuiaChooseInterface {

    void configureImpl(Activity activity, int orientation, RelativeLayout living_video, CustomGSPPT smallWindow,
                       String funcString, int shouldDown, InputMethodLayout allViewGroup);
}
