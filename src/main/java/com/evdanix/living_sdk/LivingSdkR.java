/*
 * Maps the live SDK's resource names to the ids in this package's R, grouped by resource type.
 * Each field keeps the name of its R entry, so code can refer to resources through this class. The
 * values are whatever R holds when this class loads.
 */
package com.evdanix.living_sdk;

/**
 * 直播SDK使用的资源 id，取自应用的 R。
 */
public final class LivingSdkR {

    /**
     * Layout ids for the live room's dialogs, nickname screen, comment, teacher and outline
     * fragments, and the outline list row.
     */
    public static final class Layout {
        public static final int living_comment_dialog = R.layout.living_comment_dialog;
        public static final int living_name_dialog = R.layout.living_name_dialog;
        public static final int living_activity_selfname = R.layout.living_activity_selfname;
        public static final int dialog_input_name = R.layout.dialog_input_name;
        public static final int living_fragment_comment = R.layout.living_fragment_comment;
        public static final int living_fragment_class_teacher = R.layout.living_fragment_class_teacher;
        public static final int duiaapp_logo_progress_item = R.layout.duiaapp_logo_progress_item;
        public static final int living_fragment_class_outline = R.layout.living_fragment_class_outline;
        public static final int living_item_outline = R.layout.living_item_outline;
    }

    /**
     * View ids found inside the layouts above, for example the five comment rating bars and the
     * outline row's parts.
     */
    public static final class Id {
        public static final int et_comment = R.id.et_comment;
        public static final int hello_every_layout = R.id.hello_every_layout;
        public static final int tv_change = R.id.tv_change;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_positive = R.id.tv_positive;
        public static final int tv_refuse = R.id.tv_refuse;
        public static final int btn_ok = R.id.btn_ok;
        public static final int et_nickname = R.id.et_nickname;
        public static final int iv_nickname_back = R.id.iv_nickname_back;
        public static final int living_into_classroom = R.id.living_into_classroom;
        public static final int ll_living_name = R.id.ll_living_name;
        public static final int tv_title_dialog = R.id.tv_title_dialog;
        public static final int bt_submit = R.id.bt_submit;
        public static final int comment_ratingbar1 = R.id.comment_ratingbar1;
        public static final int comment_ratingbar2 = R.id.comment_ratingbar2;
        public static final int comment_ratingbar3 = R.id.comment_ratingbar3;
        public static final int comment_ratingbar4 = R.id.comment_ratingbar4;
        public static final int comment_ratingbar5 = R.id.comment_ratingbar5;
        public static final int tv_comment = R.id.tv_comment;
        public static final int classes_teacher_webview = R.id.classes_teacher_webview;
        public static final int myloading_image_id = R.id.myloading_image_id;
        public static final int outline_listview = R.id.outline_listview;
        public static final int outline_time = R.id.outline_time;
        public static final int outline_chapter = R.id.outline_chapter;
        public static final int outline_img = R.id.outline_img;
        public static final int outline_line = R.id.outline_line;
        public static final int outline_title = R.id.outline_title;
        public static final int outline_layout = R.id.outline_layout;
    }

    /**
     * String ids; named Str so that it does not hide java.lang.String inside this class.
     */
    public static final class Str {
        public static final int living_res_all = R.string.living_res_all;
        public static final int living_res_none = R.string.living_res_none;
        public static final int living_res_success = R.string.living_res_success;
        public static final int living_res_yet = R.string.living_res_yet;
        public static final int qq_un_install = R.string.qq_un_install;
        public static final int qq_version_old = R.string.qq_version_old;
    }

    /**
     * Style id for the SDK's dialogs.
     */
    public static final class Style {
        public static final int DialogDefault = R.style.DialogDefault;
    }

    /**
     * Animation ids for entering and leaving an activity.
     */
    public static final class Anim {
        public static final int activity_in = R.anim.activity_in;
        public static final int activity_out = R.anim.activity_out;
    }

    /**
     * Drawable ids; each field's name matches its R name.
     */
    public static final class Drawable2 {
        public static final int duia_zb_huang = R.drawable.duia_zb_huang;
        public static final int duia_zb_lan = R.drawable.duia_zb_lan;
        public static final int duiaz_zb_hong = R.drawable.duiaz_zb_hong;
        public static final int xinlan = R.drawable.xinlan;
        public static final int xinlv = R.drawable.xinlv;
        public static final int xinzi = R.drawable.xinzi;
        public static final int xinzi2 = R.drawable.xinzi2;
        public static final int outlinebofang = R.drawable.outlinebofang;
        public static final int outlineyibofang = R.drawable.outlineyibofang;
    }

    /**
     * Holds color ids, not drawables, for the three outline text states.
     */
    public static final class Background2 {
        public static final int living_outline_text_select = R.color.living_outline_text_select;
        public static final int living_outline_text_yi = R.color.living_outline_text_yi;
        public static final int living_outline_text_normal = R.color.living_outline_text_normal;
    }
}
