package com.example.duia.olqbank;

/**
 * The question bank's resources under the names its code reads them by, filled from the app's R
 * (AppResource.id, .layout, .string and .mipmap are the same holders under their other spelling).
 */
public final class AppResource {
    public static class ResId {
        public static final int acitivyt_layout = R.id.acitivyt_layout;
        public static final int action_bar_back = R.id.action_bar_back;
        public static final int again_loading = R.id.again_loading;
        public static final int againbutton = R.id.againbutton;
        public static final int bar_back = R.id.bar_back;
        public static final int bar_title = R.id.bar_title;
        public static final int bt_getcode = R.id.bt_getcode;
        public static final int bt_startstudy = R.id.bt_startstudy;
        public static final int bt_webmessage = R.id.bt_webmessage;
        public static final int btn_get_code = R.id.btn_get_code;
        public static final int btn_submit = R.id.btn_submit;
        public static final int cancle = R.id.cancle;
        public static final int click_commit_relative = R.id.click_commit_relative;
        public static final int code = R.id.code;
        public static final int email = R.id.email;
        public static final int et_answer_content = R.id.et_answer_content;
        public static final int fd_send = R.id.fd_send;
        public static final int feedback_avatar = R.id.feedback_avatar;
        public static final int feedbacklistview = R.id.feedbacklistview;
        public static final int forget_passwd_next = R.id.forget_passwd_next;
        public static final int go_regist = R.id.go_regist;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_check_db = R.id.iv_check_db;
        public static final int iv_check_df = R.id.iv_check_df;
        public static final int iv_check_jc = R.id.iv_check_jc;
        public static final int iv_erweima = R.id.iv_erweima;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_left_pager = R.id.iv_left_pager;
        public static final int iv_line = R.id.iv_line;
        public static final int iv_line01 = R.id.iv_line01;
        public static final int iv_line02 = R.id.iv_line02;
        public static final int iv_line03 = R.id.iv_line03;
        public static final int iv_olqbank_update = R.id.iv_olqbank_update;
        public static final int iv_right_pager = R.id.iv_right_pager;
        public static final int list = R.id.list;
        public static final int ll_bg = R.id.ll_bg;
        public static final int ll_layout_show_no = R.id.ll_layout_show_no;
        public static final int ll_yssm = R.id.ll_yssm;
        public static final int login_bt = R.id.login_bt;
        public static final int lv_olqbank_update = R.id.lv_olqbank_update;
        public static final int msgwebView = R.id.msgwebView;
        public static final int no_kaodan_commit = R.id.no_kaodan_commit;
        public static final int no_kaodian_layout = R.id.no_kaodian_layout;
        public static final int no_net_bar = R.id.no_net_bar;
        public static final int nonetwork_layout = R.id.nonetwork_layout;
        public static final int ok = R.id.ok;
        public static final int olqban_tag_text = R.id.olqban_tag_text;
        public static final int olqbank_answer_bar_back = R.id.olqbank_answer_bar_back;
        public static final int olqbank_answer_bar_title = R.id.olqbank_answer_bar_title;
        public static final int olqbank_answer_card_im = R.id.olqbank_answer_card_im;
        public static final int olqbank_answer_card_layout = R.id.olqbank_answer_card_layout;
        public static final int olqbank_answer_nav_layout = R.id.olqbank_answer_nav_layout;
        public static final int olqbank_answer_next_im = R.id.olqbank_answer_next_im;
        public static final int olqbank_answer_next_layout = R.id.olqbank_answer_next_layout;
        public static final int olqbank_answer_right_bar = R.id.olqbank_answer_right_bar;
        public static final int olqbank_answer_tiele_bar = R.id.olqbank_answer_tiele_bar;
        public static final int olqbank_answer_tiwen_layout = R.id.olqbank_answer_tiwen_layout;
        public static final int olqbank_answer_up_im = R.id.olqbank_answer_up_im;
        public static final int olqbank_answer_up_layout = R.id.olqbank_answer_up_layout;
        public static final int olqbank_answer_vp = R.id.olqbank_answer_vp;
        public static final int olqbank_bssb_seekbar = R.id.olqbank_bssb_seekbar;
        public static final int olqbank_bssb_seekbar_layout = R.id.olqbank_bssb_seekbar_layout;
        public static final int olqbank_kaodianbaogao = R.id.olqbank_kaodianbaogao;
        public static final int olqbank_line_top = R.id.olqbank_line_top;
        public static final int olqbank_share_right_bar = R.id.olqbank_share_right_bar;
        public static final int olqbank_topic = R.id.olqbank_topic;
        public static final int paper_reportviewpager = R.id.paper_reportviewpager;
        public static final int passwd = R.id.passwd;
        public static final int perfect_mobile = R.id.perfect_mobile;
        public static final int perfect_name = R.id.perfect_name;
        public static final int perfect_pass = R.id.perfect_pass;
        public static final int perfect_photo = R.id.perfect_photo;
        public static final int pop_left_tv = R.id.pop_left_tv;
        public static final int pop_right_tv = R.id.pop_right_tv;
        public static final int product_lv = R.id.product_lv;
        public static final int progressBar3 = R.id.progressBar3;
        public static final int qb_qbank_loading = R.id.qb_qbank_loading;
        public static final int qq_login = R.id.qq_login;
        public static final int rb_zhibo = R.id.rb_zhibo;
        public static final int ready_list_linear = R.id.ready_list_linear;
        public static final int reg_qq = R.id.reg_qq;
        public static final int reg_wei = R.id.reg_wei;
        public static final int regist_bt = R.id.regist_bt;
        public static final int report_again_kaodian = R.id.report_again_kaodian;
        public static final int report_exam_numtitle = R.id.report_exam_numtitle;
        public static final int report_exam_score = R.id.report_exam_score;
        public static final int report_lv_exam = R.id.report_lv_exam;
        public static final int report_next_exam = R.id.report_next_exam;
        public static final int report_one = R.id.report_one;
        public static final int report_two = R.id.report_two;
        public static final int rl_all = R.id.rl_all;
        public static final int rl_choose_db = R.id.rl_choose_db;
        public static final int rl_choose_df = R.id.rl_choose_df;
        public static final int rl_choose_jc = R.id.rl_choose_jc;
        public static final int rl_close = R.id.rl_close;
        public static final int rl_olqbank_update_item = R.id.rl_olqbank_update_item;
        public static final int rotateImg = R.id.rotateImg;
        public static final int swipeRefresh = R.id.swipeRefresh;
        public static final int switch_olqbank_234g = R.id.switch_olqbank_234g;
        public static final int title_bar_qb = R.id.title_bar_qb;
        public static final int title_count = R.id.title_count;
        public static final int title_inexe = R.id.title_inexe;
        public static final int tv_db = R.id.tv_db;
        public static final int tv_df = R.id.tv_df;
        public static final int tv_error_left = R.id.tv_error_left;
        public static final int tv_error_middle = R.id.tv_error_middle;
        public static final int tv_error_right = R.id.tv_error_right;
        public static final int tv_introduce = R.id.tv_introduce;
        public static final int tv_jc = R.id.tv_jc;
        public static final int tv_main = R.id.tv_main;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_olqbank_item_info = R.id.tv_olqbank_item_info;
        public static final int tv_right_bar = R.id.tv_right_bar;
        public static final int tv_show = R.id.tv_show;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_title_name = R.id.tv_title_name;
        public static final int tv_wechat_num = R.id.tv_wechat_num;
        public static final int umeng_fb_reply_content = R.id.umeng_fb_reply_content;
        public static final int umeng_fb_reply_date = R.id.umeng_fb_reply_date;
        public static final int umeng_fb_send_content = R.id.umeng_fb_send_content;
        public static final int username = R.id.username;
        public static final int video_ask_layout = R.id.video_ask_layout;
        public static final int view_attension_num = R.id.view_attension_num;
        public static final int view_wechat_jump_group = R.id.view_wechat_jump_group;
        public static final int viewpager_error = R.id.viewpager_error;
        public static final int viewpager_score = R.id.viewpager_score;
        public static final int vv_video = R.id.vv_video;
        public static final int wait = R.id.wait;
        public static final int webView = R.id.webView;
        public static final int webview_parent_layout = R.id.webview_parent_layout;
        public static final int webview_title_parent = R.id.webview_title_parent;
        public static final int weixin_login = R.id.weixin_login;
        public static final int xm_login = R.id.xm_login;
    }

    public static class ResLayout {
        public static final int activity_chapter_report = R.layout.activity_chapter_report;
        public static final int activity_checkmobile = R.layout.activity_checkmobile;
        public static final int activity_no_finish = R.layout.activity_no_finish;
        public static final int activity_olqbank_choosediff = R.layout.activity_olqbank_choosediff;
        public static final int activity_olqbank_dialog = R.layout.activity_olqbank_dialog;
        public static final int activity_olqbank_email = R.layout.activity_olqbank_email;
        public static final int activity_olqbank_error_jl = R.layout.activity_olqbank_error_jl;
        public static final int activity_olqbank_login = R.layout.activity_olqbank_login;
        public static final int activity_olqbank_product = R.layout.activity_olqbank_product;
        public static final int activity_olqbank_scroe_yu_ce = R.layout.activity_olqbank_scroe_yu_ce;
        public static final int activity_olqbank_send_ques = R.layout.activity_olqbank_send_ques;
        public static final int activity_olqbank_topic = R.layout.activity_olqbank_topic;
        public static final int activity_olqbank_up_date = R.layout.activity_olqbank_up_date;
        public static final int activity_olqbank_web_teacher = R.layout.activity_olqbank_web_teacher;
        public static final int activity_olqbanknswer = R.layout.activity_olqbanknswer;
        public static final int activity_qbank_messageshow = R.layout.activity_qbank_messageshow;
        public static final int activity_qlqbank_regist = R.layout.activity_qlqbank_regist;
        public static final int activity_umeng_feed_back = R.layout.activity_umeng_feed_back;
        public static final int dialog_loading_process = R.layout.dialog_loading_process;
        public static final int duia_activity_followwechat = R.layout.duia_activity_followwechat;
        public static final int feedback_item_dev = R.layout.feedback_item_dev;
        public static final int feedback_item_user = R.layout.feedback_item_user;
        public static final int item_olqbank_update = R.layout.item_olqbank_update;
        public static final int olqbank_product_lv_item = R.layout.olqbank_product_lv_item;
        public static final int olqbank_progress_dialog = R.layout.olqbank_progress_dialog;
        public static final int pop_paper_getready = R.layout.pop_paper_getready;
        public static final int pop_report_exam = R.layout.pop_report_exam;
        public static final int qbank_dialog_yuce02 = R.layout.qbank_dialog_yuce02;
    }

    public static class ResString {
        public static final int app_name = R.string.app_name;
        public static final int exam_again = R.string.exam_again;
        public static final int fb_reply_content_default = R.string.fb_reply_content_default;
        public static final int follow_wechat = R.string.follow_wechat;
        public static final int nohasall = R.string.nohasall;
        public static final int nohasall_again = R.string.nohasall_again;
        public static final int nohasall_submit = R.string.nohasall_submit;
        public static final int oauth_fail = R.string.oauth_fail;
        public static final int oauth_fail_please_wait = R.string.oauth_fail_please_wait;
        public static final int phone_num_format_error = R.string.phone_num_format_error;
        public static final int qbank_app_name = R.string.qbank_app_name;
        public static final int qbank_no_net = R.string.qbank_no_net;
        public static final int qq_no_install = R.string.qq_no_install;
        public static final int ready_jiaoj = R.string.ready_jiaoj;
        public static final int reply_no_empty = R.string.reply_no_empty;
        public static final int report = R.string.report;
        public static final int request_fail = R.string.request_fail;
        public static final int send_forbidden = R.string.send_forbidden;
        public static final int send_to_phone_vercode = R.string.send_to_phone_vercode;
        public static final int sendQues_tishi = R.string.sendQues_tishi;
        public static final int ssx_no_net = R.string.ssx_no_net;
        public static final int warn_everyday = R.string.warn_everyday;
        public static final int wechat_no_install = R.string.wechat_no_install;
        public static final int wechat_not_loading_tip = R.string.wechat_not_loading_tip;
    }

    public static class ResColor {
        public static final int home_title_background_night = R.color.home_title_background_night;
        public static final int item_check_diff = R.color.item_check_diff;
        public static final int olqbank_line_normal = R.color.olqbank_line_normal;
        public static final int olqbank_menu_item_text = R.color.olqbank_menu_item_text;
        public static final int olqbank_text1_color_night = R.color.olqbank_text1_color_night;
        public static final int olqbank_text2_color = R.color.olqbank_text2_color;
        public static final int olqbank_text2_color_night = R.color.olqbank_text2_color_night;
        public static final int olqbank_white = R.color.olqbank_white;
        public static final int qbank_black = R.color.qbank_black;
        public static final int qbank_color25 = R.color.qbank_color25;
        public static final int qbank_main_color = R.color.qbank_main_color;
        public static final int umeng_fb_user_text = R.color.umeng_fb_user_text;
        public static final int white = R.color.white;
    }

    public static class ResDrawable {
        public static final int bg_btn_getcode_clicked = R.drawable.bg_btn_getcode_clicked;
        public static final int bg_btn_getcode_normal = R.drawable.bg_btn_getcode_normal;
        public static final int bg_mobilecode = R.drawable.bg_mobilecode;
        public static final int bg_mobilecodegray = R.drawable.bg_mobilecodegray;
        public static final int dialog_haoping = R.drawable.dialog_haoping;
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int ic_launcher1 = R.drawable.ic_launcher1;
        public static final int olqbank_congye_tiku = R.drawable.olqbank_congye_tiku;
        public static final int olqbank_duiaapp = R.drawable.olqbank_duiaapp;
        public static final int olqbank_fouticon = R.drawable.olqbank_fouticon;
        public static final int olqbank_jiaoshi_tiku = R.drawable.olqbank_jiaoshi_tiku;
        public static final int olqbank_jszgzssx = R.drawable.olqbank_jszgzssx;
        public static final int olqbank_kjbicon = R.drawable.olqbank_kjbicon;
        public static final int olqbank_kjbssx = R.drawable.olqbank_kjbssx;
        public static final int olqbank_sixicon = R.drawable.olqbank_sixicon;
        public static final int olqbank_teaicon = R.drawable.olqbank_teaicon;
        public static final int olqbank_tx = R.drawable.olqbank_tx;
        public static final int olqbank_web_fenxiang = R.drawable.olqbank_web_fenxiang;
        public static final int olqbank_zcicon = R.drawable.olqbank_zcicon;
        public static final int olqbank_zhengquan_tiku = R.drawable.olqbank_zhengquan_tiku;
        public static final int olqbank_zhicheng_tiku = R.drawable.olqbank_zhicheng_tiku;
        public static final int qbank_check_night = R.drawable.qbank_check_night;
        public static final int qbank_check_white = R.drawable.qbank_check_white;
        public static final int qbank_find_main_circle = R.drawable.qbank_find_main_circle;
        public static final int qbank_find_white_circle = R.drawable.qbank_find_white_circle;
        public static final int qbank_umeng_dev = R.drawable.qbank_umeng_dev;
        public static final int qbank_umeng_user = R.drawable.qbank_umeng_user;
        public static final int rdian1 = R.drawable.rdian1;
        public static final int rdian2 = R.drawable.rdian2;
        public static final int ssj_icon = R.drawable.ssj_icon;
        public static final int zkicon = R.drawable.zkicon;
    }

    public static class ResMipmap {
        public static final int olqbank_next1 = R.mipmap.olqbank_next1;
        public static final int olqbank_next1_night = R.mipmap.olqbank_next1_night;
        public static final int olqbank_next2 = R.mipmap.olqbank_next2;
        public static final int olqbank_next2_night = R.mipmap.olqbank_next2_night;
        public static final int olqbank_up1 = R.mipmap.olqbank_up1;
        public static final int olqbank_up1_night = R.mipmap.olqbank_up1_night;
        public static final int olqbank_up2 = R.mipmap.olqbank_up2;
        public static final int olqbank_up2_night = R.mipmap.olqbank_up2_night;
    }

    public static class ResAnim {
        public static final int olqbank_alpha_show_long = R.anim.olqbank_alpha_show_long;
        public static final int unzoom_in = R.anim.unzoom_in;
        public static final int unzoom_out = R.anim.unzoom_out;
    }

    public static class ResArray {
        public static final int olqbank_sku = R.array.olqbank_sku;
        public static final int olqbank_sku_name = R.array.olqbank_sku_name;
    }

    public static class ResStyle {
        public static final int ActionSheetDialogStyle = R.style.ActionSheetDialogStyle;
        public static final int MyDialog1 = R.style.MyDialog1;
    }

    public static class id extends ResId {
    }
    public static class layout extends ResLayout {
    }
    public static class string extends ResString {
    }
    public static class mipmap extends ResMipmap {
    }
}
