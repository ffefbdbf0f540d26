package duia.duiaapp.login;

/**
 * The login screens' resources, read through this holder rather than through R.
 */
public final class LoginResource {

    private LoginResource() {
    }

    public static final class LayoutRes {
        public static final int activity_change_pw = R.layout.activity_change_pw;
        public static final int activity_login_auth = R.layout.activity_login_auth;
        public static final int activity_login_bindphone = R.layout.activity_login_bindphone;
        public static final int activity_login_register = R.layout.activity_login_register;
        public static final int activity_register_plan = R.layout.activity_register_plan;
        public static final int dialog_phone_weixin = R.layout.dialog_phone_weixin;
        public static final int dialog_progressbar = R.layout.dialog_progressbar;
        public static final int fragment_login_authphone = R.layout.fragment_login_authphone;
        public static final int fragment_login_bindphone = R.layout.fragment_login_bindphone;
        public static final int fragment_login_bindsetnick = R.layout.fragment_login_bindsetnick;
        public static final int fragment_login_bindvcode = R.layout.fragment_login_bindvcode;
        public static final int fragment_login_pwlogin = R.layout.fragment_login_pwlogin;
        public static final int fragment_login_registerphone = R.layout.fragment_login_registerphone;
        public static final int fragment_login_registersetnick = R.layout.fragment_login_registersetnick;
        public static final int fragment_login_registersetpw = R.layout.fragment_login_registersetpw;
        public static final int fragment_login_registervcode = R.layout.fragment_login_registervcode;
        public static final int fragment_login_vcodelogin = R.layout.fragment_login_vcodelogin;
    }

    public static final class IdRes2 {
        public static final int act_auth_inputphone = R.id.act_auth_inputphone;
        public static final int act_auth_nick = R.id.act_auth_nick;
        public static final int act_bindnick_inputnick = R.id.act_bindnick_inputnick;
        public static final int act_bindphone_inputphone = R.id.act_bindphone_inputphone;
        public static final int act_bindvcode_inputvcode = R.id.act_bindvcode_inputvcode;
        public static final int act_edit_user_password_new = R.id.act_edit_user_password_new;
        public static final int act_edit_user_password_old = R.id.act_edit_user_password_old;
        public static final int act_edit_user_password_reword = R.id.act_edit_user_password_reword;
        public static final int act_pwlogin_inputacount = R.id.act_pwlogin_inputacount;
        public static final int act_pwlogin_inputpw = R.id.act_pwlogin_inputpw;
        public static final int act_register_inputphone = R.id.act_register_inputphone;
        public static final int act_registersetnick_inputnick = R.id.act_registersetnick_inputnick;
        public static final int act_registersetpw_inputpw = R.id.act_registersetpw_inputpw;
        public static final int act_vcodelogin_inputphone = R.id.act_vcodelogin_inputphone;
        public static final int act_vcodelogin_inputvcode = R.id.act_vcodelogin_inputvcode;
        public static final int cb_login_agreement = R.id.cb_login_agreement;
        public static final int changepw_title = R.id.changepw_title;
        public static final int fiview_auth = R.id.fiview_auth;
        public static final int fiview_bindphone = R.id.fiview_bindphone;
        public static final int fiview_register = R.id.fiview_register;
        public static final int fl_auth_loading = R.id.fl_auth_loading;
        public static final int fl_bindnick_loading = R.id.fl_bindnick_loading;
        public static final int fl_bindphone_loading = R.id.fl_bindphone_loading;
        public static final int fl_bindvcode_loading = R.id.fl_bindvcode_loading;
        public static final int fl_code_loading = R.id.fl_code_loading;
        public static final int fl_pw_loading = R.id.fl_pw_loading;
        public static final int fl_register_vcode_loading = R.id.fl_register_vcode_loading;
        public static final int fl_registercode_loading = R.id.fl_registercode_loading;
        public static final int fl_registersetnick_loading = R.id.fl_registersetnick_loading;
        public static final int fl_registersetpw_loading = R.id.fl_registersetpw_loading;
        public static final int iv_bindnick_nick = R.id.iv_bindnick_nick;
        public static final int iv_bindphone_title = R.id.iv_bindphone_title;
        public static final int iv_bindvcode_title = R.id.iv_bindvcode_title;
        public static final int iv_login_toseepw = R.id.iv_login_toseepw;
        public static final int ll_login_agreement = R.id.ll_login_agreement;
        public static final int rl_pwlogin_other = R.id.rl_pwlogin_other;
        public static final int titleview = R.id.titleview;
        public static final int tv_auth_nick_name1 = R.id.tv_auth_nick_name1;
        public static final int tv_auth_nick_name2 = R.id.tv_auth_nick_name2;
        public static final int tv_auth_nick_name3 = R.id.tv_auth_nick_name3;
        public static final int tv_auth_repeat_hind = R.id.tv_auth_repeat_hind;
        public static final int tv_auth_vcodeobtain = R.id.tv_auth_vcodeobtain;
        public static final int tv_bindnick_finish = R.id.tv_bindnick_finish;
        public static final int tv_bindphone_vcodeobtain = R.id.tv_bindphone_vcodeobtain;
        public static final int tv_bindvcode_next = R.id.tv_bindvcode_next;
        public static final int tv_bindvcode_showp = R.id.tv_bindvcode_showp;
        public static final int tv_bindvcode_vcodeobtain = R.id.tv_bindvcode_vcodeobtain;
        public static final int tv_donot = R.id.tv_donot;
        public static final int tv_login_pwlogin_login = R.id.tv_login_pwlogin_login;
        public static final int tv_login_repetition_hint = R.id.tv_login_repetition_hint;
        public static final int tv_login_repetition_hint1 = R.id.tv_login_repetition_hint1;
        public static final int tv_login_repetition_hint2 = R.id.tv_login_repetition_hint2;
        public static final int tv_login_repetition_hint3 = R.id.tv_login_repetition_hint3;
        public static final int tv_need_custom = R.id.tv_need_custom;
        public static final int tv_not_custom = R.id.tv_not_custom;
        public static final int tv_ok = R.id.tv_ok;
        public static final int tv_pwlogin_forgetpw = R.id.tv_pwlogin_forgetpw;
        public static final int tv_pwlogin_phoneregister = R.id.tv_pwlogin_phoneregister;
        public static final int tv_register_vcodeobtain = R.id.tv_register_vcodeobtain;
        public static final int tv_registersetnick_finish = R.id.tv_registersetnick_finish;
        public static final int tv_registersetpw_next = R.id.tv_registersetpw_next;
        public static final int tv_registersetpw_showp = R.id.tv_registersetpw_showp;
        public static final int tv_registervcode_next = R.id.tv_registervcode_next;
        public static final int tv_registervcode_showp = R.id.tv_registervcode_showp;
        public static final int tv_registervcode_title = R.id.tv_registervcode_title;
        public static final int tv_show = R.id.tv_show;
        public static final int tv_vcodelogin_login = R.id.tv_vcodelogin_login;
        public static final int tv_vcodelogin_vcodeobtain = R.id.tv_vcodelogin_vcodeobtain;
        public static final int user_affair = R.id.user_affair;
        public static final int viewpager_auth = R.id.viewpager_auth;
        public static final int viewpager_bindphone = R.id.viewpager_bindphone;
        public static final int viewpager_register = R.id.viewpager_register;
    }

    public static final class StringRes {
        public static final int str_duia_d_erronlength = R.string.str_duia_d_erronlength;
        public static final int str_login_e_bindphone = R.string.str_login_e_bindphone;
        public static final int str_login_e_findpw = R.string.str_login_e_findpw;
        public static final int str_login_e_setnick = R.string.str_login_e_setnick;
        public static final int str_login_e_setpw = R.string.str_login_e_setpw;
        public static final int str_login_e_showphone = R.string.str_login_e_showphone;
        public static final int str_login_e_useraffair = R.string.str_login_e_useraffair;
        public static final int toast_d_login_nonetwork = R.string.toast_d_login_nonetwork;
        public static final int toast_d_sucessToObtainVCode = R.string.toast_d_sucessToObtainVCode;
        public static final int toast_d_sucessVoiceCode = R.string.toast_d_sucessVoiceCode;
    }

    public static final class ColorRes {
        public static final int cl_333333 = R.color.cl_333333;
        public static final int cl_47c88a = R.color.cl_47c88a;
        public static final int cl_999999 = R.color.cl_999999;
        public static final int cl_ffffff = R.color.cl_ffffff;
        public static final int white = R.color.white;
    }

    public static final class DrawableRes {
        public static final int shape_login_corner = R.drawable.shape_login_corner;
        public static final int shape_login_corner_point = R.drawable.shape_login_corner_point;
        public static final int v3_0_login_icon_eye_normal = R.drawable.v3_0_login_icon_eye_normal;
        public static final int v3_0_login_icon_eye_pressed = R.drawable.v3_0_login_icon_eye_pressed;
        public static final int v3_0_login_icon_head = R.drawable.v3_0_login_icon_head;
        public static final int v3_0_title_back_img_black = R.drawable.v3_0_title_back_img_black;
    }

    public static final class StyleRes {
        public static final int lt_DuiaAlertDialogBackground = R.style.lt_DuiaAlertDialogBackground;
    }
}
