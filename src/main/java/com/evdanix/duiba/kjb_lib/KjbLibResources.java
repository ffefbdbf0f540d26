// Resource ids that the forum library code reads instead of R, filled from the app's R.
package com.evdanix.duiba.kjb_lib;

import com.evdanix.qbankapp.R;

public final class KjbLibResources {
    public static final class Id {
        public static final int bar_back = R.id.bar_back;
        public static final int bar_right = R.id.bar_right;
        public static final int bar_title = R.id.bar_title;
        public static final int he_cennter_lv = R.id.he_cennter_lv;
        public static final int kjb_category_list_lv = R.id.kjb_category_list_lv;
        public static final int kjb_custom_topic_xlv = R.id.kjb_custom_topic_xlv;
        public static final int kjb_title_layout = R.id.kjb_title_layout;
        public static final int kjb_activity_luntan_home_bar_back = R.id.kjb_activity_luntan_home_bar_back;
        public static final int kjb_activity_luntan_home_bar_right_tv = R.id.kjb_activity_luntan_home_bar_right_tv;
        public static final int kjb_activity_luntan_home_send_news_bt = R.id.kjb_activity_luntan_home_send_news_bt;
        public static final int kjb_activity_luntan_home_strip = R.id.kjb_activity_luntan_home_strip;
        public static final int kjb_activity_luntan_home_title_layout = R.id.kjb_activity_luntan_home_title_layout;
        public static final int kjb_activity_luntan_home_vp = R.id.kjb_activity_luntan_home_vp;
        public static final int againbutton = R.id.againbutton;
        public static final int bt_send = R.id.bt_send;
        public static final int jump_qq_iv = R.id.jump_qq_iv;
        public static final int new_detail_opration_layout = R.id.new_detail_opration_layout;
        public static final int new_detail_root_layout = R.id.new_detail_root_layout;
        public static final int news_detail_add_pic_acc_itv = R.id.news_detail_add_pic_acc_itv;
        public static final int news_detail_add_pic_acc_layout = R.id.news_detail_add_pic_acc_layout;
        public static final int news_detail_add_pic_acc_tip = R.id.news_detail_add_pic_acc_tip;
        public static final int news_detail_collect_itv = R.id.news_detail_collect_itv;
        public static final int news_detail_collect_layout = R.id.news_detail_collect_layout;
        public static final int news_detail_collect_num_tv = R.id.news_detail_collect_num_tv;
        public static final int news_detail_face_itv = R.id.news_detail_face_itv;
        public static final int news_detail_face_vp_layput = R.id.news_detail_face_vp_layput;
        public static final int news_detail_reply_layout = R.id.news_detail_reply_layout;
        public static final int news_detail_reply_op_layout = R.id.news_detail_reply_op_layout;
        public static final int news_detail_rootFramLayout = R.id.news_detail_rootFramLayout;
        public static final int news_detail_sel_luyin_iv = R.id.news_detail_sel_luyin_iv;
        public static final int news_detail_sel_luyin_tip = R.id.news_detail_sel_luyin_tip;
        public static final int news_detail_sel_pic_acc_layout = R.id.news_detail_sel_pic_acc_layout;
        public static final int news_detail_sel_pic_iv = R.id.news_detail_sel_pic_iv;
        public static final int news_detail_sel_pic_tip = R.id.news_detail_sel_pic_tip;
        public static final int news_detail_wv = R.id.news_detail_wv;
        public static final int news_detail_zan_itv = R.id.news_detail_zan_itv;
        public static final int news_detail_zan_layout = R.id.news_detail_zan_layout;
        public static final int news_detail_zan_num_tv = R.id.news_detail_zan_num_tv;
        public static final int nonetwork_layout = R.id.nonetwork_layout;
        public static final int response_et = R.id.response_et;
        public static final int isJingHua = R.id.isJingHua;
        public static final int item_collect_date_tv = R.id.item_collect_date_tv;
        public static final int item_collect_title_tv = R.id.item_collect_title_tv;
        public static final int item_mycollect_edit_iv = R.id.item_mycollect_edit_iv;
        public static final int item_mycollect_groupname_tv = R.id.item_mycollect_groupname_tv;
        public static final int item_mycollect_head_img_riv = R.id.item_mycollect_head_img_riv;
        public static final int item_mycollect_name_tv = R.id.item_mycollect_name_tv;
        public static final int item_mycollect_vip_itv = R.id.item_mycollect_vip_itv;
        public static final int kjb_activity_xlist_no_data_vs = R.id.kjb_activity_xlist_no_data_vs;
        public static final int kjb_lib_layout_no_date_tv = R.id.kjb_lib_layout_no_date_tv;
        public static final int xlistView_xlv = R.id.xlistView_xlv;
    }

    public static final class Color {
        public static final int kjb_lib_luntan_home_stp_default = R.color.kjb_lib_luntan_home_stp_default;
        public static final int kjb_lib_paage_slid_tab_t_color = R.color.kjb_lib_paage_slid_tab_t_color;
        public static final int kjb_lib_text3 = R.color.kjb_lib_text3;
        public static final int kjb_orange = R.color.kjb_orange;
    }

    public static final class Layout {
        public static final int kjb_lib_activity_luntan_home = R.layout.kjb_lib_activity_luntan_home;
        public static final int kjb_lib_activity_category_list = R.layout.kjb_lib_activity_category_list;
        public static final int kjb_lib_activity_custom_topic = R.layout.kjb_lib_activity_custom_topic;
        public static final int kjb_lib_activity_he_center = R.layout.kjb_lib_activity_he_center;
        public static final int kjb_lib_activity_news_detail = R.layout.kjb_lib_activity_news_detail;
        public static final int kjb_lib_activity_xlistview = R.layout.kjb_lib_activity_xlistview;
        public static final int kjb_lib_item_mycollect = R.layout.kjb_lib_item_mycollect;
    }

    public static final class String {
        public static final int kjb_lib_ganjing = R.string.kjb_lib_ganjing;
        public static final int kjb_lib_text_already_by_manager_shield = R.string.kjb_lib_text_already_by_manager_shield;
        public static final int kjb_lib_text_category = R.string.kjb_lib_text_category;
        public static final int kjb_lib_text_he_center_page = R.string.kjb_lib_text_he_center_page;
        public static final int kjb_lib_text_no_more_content = R.string.kjb_lib_text_no_more_content;
        public static final int net_error_tip = R.string.net_error_tip;
        public static final int kjb_lib_net_already_restore = R.string.kjb_lib_net_already_restore;
        public static final int kjb_lib_net_error_tip = R.string.kjb_lib_net_error_tip;
        public static final int kjb_lib_text_luntan_home_page = R.string.kjb_lib_text_luntan_home_page;
        public static final int kjb_lib_ic_biaoqing = R.string.kjb_lib_ic_biaoqing;
        public static final int kjb_lib_ic_collect = R.string.kjb_lib_ic_collect;
        public static final int kjb_lib_ic_collect_checked = R.string.kjb_lib_ic_collect_checked;
        public static final int kjb_lib_ic_keyboard = R.string.kjb_lib_ic_keyboard;
        public static final int kjb_lib_ic_share_03 = R.string.kjb_lib_ic_share_03;
        public static final int kjb_lib_ic_zan = R.string.kjb_lib_ic_zan;
        public static final int kjb_lib_ic_zan_checked = R.string.kjb_lib_ic_zan_checked;
        public static final int kjb_lib_no_net = R.string.kjb_lib_no_net;
        public static final int kjb_lib_replying = R.string.kjb_lib_replying;
        public static final int kjb_lib_text_cancel_collect = R.string.kjb_lib_text_cancel_collect;
        public static final int kjb_lib_text_collect_succsess = R.string.kjb_lib_text_collect_succsess;
        public static final int kjb_lib_text_cotent_not_null = R.string.kjb_lib_text_cotent_not_null;
        public static final int kjb_lib_text_dowloading_courseware = R.string.kjb_lib_text_dowloading_courseware;
        public static final int kjb_lib_text_download_fail = R.string.kjb_lib_text_download_fail;
        public static final int kjb_lib_text_file_save_to = R.string.kjb_lib_text_file_save_to;
        public static final int kjb_lib_text_liao_yi_liao = R.string.kjb_lib_text_liao_yi_liao;
        public static final int kjb_lib_text_please_link_net = R.string.kjb_lib_text_please_link_net;
        public static final int kjb_lib_text_reply_succsess = R.string.kjb_lib_text_reply_succsess;
        public static final int kjb_lib_text_theme_topic = R.string.kjb_lib_text_theme_topic;
        public static final int kjb_lib_text_this_topic_pause_reply = R.string.kjb_lib_text_this_topic_pause_reply;
        public static final int kjb_lib_text_topic_detail_page = R.string.kjb_lib_text_topic_detail_page;
        public static final int kjb_lib_text_zan_succsess = R.string.kjb_lib_text_zan_succsess;
        public static final int kjb_self_app_name = R.string.kjb_self_app_name;
        public static final int kjb_lib_edit = R.string.kjb_lib_edit;
        public static final int kjb_lib_my_collect = R.string.kjb_lib_my_collect;
        public static final int kjb_lib_quxiao = R.string.kjb_lib_quxiao;
        public static final int kjb_lib_text_cancel_collect_succsess = R.string.kjb_lib_text_cancel_collect_succsess;
        public static final int kjb_lib_text_whether_delete_topic = R.string.kjb_lib_text_whether_delete_topic;
        public static final int kjb_lib_you_dont_collect_topic = R.string.kjb_lib_you_dont_collect_topic;
    }

    public static final class id {
        public static final int bar_back = R.id.bar_back;
        public static final int bar_right = R.id.bar_right;
        public static final int bar_title = R.id.bar_title;
        public static final int kjb_title_layout = R.id.kjb_title_layout;
        public static final int kjzx_sift_teacher_iv = R.id.kjzx_sift_teacher_iv;
        public static final int kjzx_sift_teacher_tv = R.id.kjzx_sift_teacher_tv;
        public static final int shaixuan_news_foot = R.id.shaixuan_news_foot;
        public static final int shaixuan_select_tv = R.id.shaixuan_select_tv;
        public static final int shaixuan_teacher_layout = R.id.shaixuan_teacher_layout;
        public static final int shaixuan_xlv = R.id.shaixuan_xlv;
        public static final int title_layout = R.id.title_layout;
        public static final int vv_video = R.id.vv_video;
    }

    public static final class drawable {
        public static final int kjb_lib_send_topic_bt_fabu = R.drawable.kjb_lib_send_topic_bt_fabu;
        public static final int kjb_lib_send_topic_bt_shaizheng = R.drawable.kjb_lib_send_topic_bt_shaizheng;
        public static final int kjb_lib_send_topic_bt_share = R.drawable.kjb_lib_send_topic_bt_share;
        public static final int kjb_lib_send_topic_bt_submit = R.drawable.kjb_lib_send_topic_bt_submit;
        public static final int kjb_lib_send_topic_bt_tucao = R.drawable.kjb_lib_send_topic_bt_tucao;
    }

    public static final class string {
        public static final int kjb_lib_ganjing = R.string.kjb_lib_ganjing;
        public static final int kjb_lib_jiatingzuoye = R.string.kjb_lib_jiatingzuoye;
        public static final int kjb_lib_no_net = R.string.kjb_lib_no_net;
        public static final int kjb_lib_text_all_teacher = R.string.kjb_lib_text_all_teacher;
        public static final int kjb_lib_text_fenxiang = R.string.kjb_lib_text_fenxiang;
        public static final int kjb_lib_text_no_more_content = R.string.kjb_lib_text_no_more_content;
        public static final int kjb_lib_text_qiuzhu = R.string.kjb_lib_text_qiuzhu;
        public static final int kjb_lib_text_shaizheng = R.string.kjb_lib_text_shaizheng;
        public static final int kjb_lib_text_topic_list_page = R.string.kjb_lib_text_topic_list_page;
        public static final int kjb_lib_text_tucao = R.string.kjb_lib_text_tucao;
        public static final int kjb_lib_zhentihuiyi = R.string.kjb_lib_zhentihuiyi;
    }

    public static final class layout {
        public static final int kjb_lib_activity_shaixuan = R.layout.kjb_lib_activity_shaixuan;
        public static final int kjb_lib_activity_video_for_ask = R.layout.kjb_lib_activity_video_for_ask;
    }

    public static final class Drawable {
        public static final int kjb_lib__bg_round_back = R.drawable.kjb_lib__bg_round_back;
        public static final int kjb_lib_video_back_imgv = R.drawable.kjb_lib_video_back_imgv;
        public static final int kjb_lib_user = R.drawable.kjb_lib_user;
    }
}
