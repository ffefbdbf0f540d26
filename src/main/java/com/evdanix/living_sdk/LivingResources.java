package com.evdanix.living_sdk;

/**
 * 直播聊天使用的资源 id，取自应用的 R。
 */
public final class LivingResources {

    public static final class LayoutRes {
        public static final int diuia_living_item_chat = R.layout.diuia_living_item_chat;
    }

    public static final class IdRes2 {
        public static final int iv_chat_headimg = R.id.iv_chat_headimg;
        public static final int tv_chat_message = R.id.tv_chat_message;
        public static final int rl_chat_bg = R.id.rl_chat_bg;
    }

    public static final class DrawableRes {
        public static final int headmoren = R.drawable.headmoren;
        public static final int duia_zb_liaotian_duoren5 = R.drawable.duia_zb_liaotian_duoren5;
        public static final int duia_zb_liaotian_danren = R.drawable.duia_zb_liaotian_danren;
    }

    public static final class StringRes {
        public static final int liaotiankou = R.string.liaotiankou;
        public static final int liaotiankou1 = R.string.liaotiankou1;
        public static final int liaotiankou2 = R.string.liaotiankou2;
    }

    public static final class string {
        public static final int net_error_tip = R.string.net_error_tip;
    }

    public static final class drawable {
        public static final int living_btn_teacher_seletor = R.drawable.living_btn_teacher_seletor;
        public static final int living_btn_ppt_seletor = R.drawable.living_btn_ppt_seletor;
    }
}
