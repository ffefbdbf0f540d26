// Resource ids that the daily exercise code reads instead of R, filled from the app's R.
package com.evdanix.duiba.everyday_exercise;

import com.evdanix.qbankapp.R;

public final class AppResources {
    public static final class AnimRes {
        public static final int kjb_exe_push_left_in = R.anim.kjb_exe_push_left_in;
        public static final int kjb_exe_push_left_out = R.anim.kjb_exe_push_left_out;
        public static final int kjb_exe_push_right_in = R.anim.kjb_exe_push_right_in;
        public static final int kjb_exe_push_right_out = R.anim.kjb_exe_push_right_out;
        public static final int kjb_exe_push_up_in = R.anim.kjb_exe_push_up_in;
        public static final int kjb_exe_push_up_out = R.anim.kjb_exe_push_up_out;
    }

    public static final class ColorRes {
        public static final int kjb_exe_black_lll = R.color.kjb_exe_black_lll;
        public static final int kjb_exe_green_l = R.color.kjb_exe_green_l;
        public static final int kjb_lib_gray_l = R.color.kjb_lib_gray_l;
        public static final int kjb_lib_red_l = R.color.kjb_lib_red_l;
    }

    public static final class DrawableRes {
        public static final int kjb_exe_shape_answer_card_no_selected = R.drawable.kjb_exe_shape_answer_card_no_selected;
        public static final int kjb_exe_shape_answer_card_selected = R.drawable.kjb_exe_shape_answer_card_selected;
        public static final int kjb_lib_user = R.drawable.kjb_lib_user;
    }

    public static final class LayoutRes {
        public static final int kjb_exe_activity_answer = R.layout.kjb_exe_activity_answer;
        public static final int kjb_exe_activity_answer_card = R.layout.kjb_exe_activity_answer_card;
        public static final int kjb_exe_activity_calendar = R.layout.kjb_exe_activity_calendar;
        public static final int kjb_exe_activity_callmore = R.layout.kjb_exe_activity_callmore;
        public static final int kjb_exe_activity_callwar_list = R.layout.kjb_exe_activity_callwar_list;
        public static final int kjb_exe_activity_callwarfirst = R.layout.kjb_exe_activity_callwarfirst;
        public static final int kjb_exe_activity_result_publish = R.layout.kjb_exe_activity_result_publish;
        public static final int kjb_exe_activity_see_solution = R.layout.kjb_exe_activity_see_solution;
        public static final int kjb_exe_activity_submit_after = R.layout.kjb_exe_activity_submit_after;
        public static final int kjb_exe_dialog_choose = R.layout.kjb_exe_dialog_choose;
        public static final int kjb_exe_item_more_foot = R.layout.kjb_exe_item_more_foot;
        public static final int kjb_exe_listview_every_foot = R.layout.kjb_exe_listview_every_foot;
        public static final int kjb_exe_pop_canot_self = R.layout.kjb_exe_pop_canot_self;
        public static final int kjb_exe_pop_sign_yes = R.layout.kjb_exe_pop_sign_yes;
    }

    public static final class StringRes {
        public static final int kjb_exe_accuracy = R.string.kjb_exe_accuracy;
        public static final int kjb_exe_answer = R.string.kjb_exe_answer;
        public static final int kjb_exe_answer_card = R.string.kjb_exe_answer_card;
        public static final int kjb_exe_bao_no = R.string.kjb_exe_bao_no;
        public static final int kjb_exe_bao_this_time_answer_topic = R.string.kjb_exe_bao_this_time_answer_topic;
        public static final int kjb_exe_every_call = R.string.kjb_exe_every_call;
        public static final int kjb_exe_every_callM = R.string.kjb_exe_every_callM;
        public static final int kjb_exe_every_first = R.string.kjb_exe_every_first;
        public static final int kjb_exe_every_submit_after = R.string.kjb_exe_every_submit_after;
        public static final int kjb_exe_false_cuo = R.string.kjb_exe_false_cuo;
        public static final int kjb_exe_false_licuo = R.string.kjb_exe_false_licuo;
        public static final int kjb_exe_false_text = R.string.kjb_exe_false_text;
        public static final int kjb_exe_false_use_time = R.string.kjb_exe_false_use_time;
        public static final int kjb_exe_false_xi_fail = R.string.kjb_exe_false_xi_fail;
        public static final int kjb_exe_give_up_answer = R.string.kjb_exe_give_up_answer;
        public static final int kjb_exe_give_up_answer_desc = R.string.kjb_exe_give_up_answer_desc;
        public static final int kjb_exe_kjb_share = R.string.kjb_exe_kjb_share;
        public static final int kjb_exe_kjb_share_completed = R.string.kjb_exe_kjb_share_completed;
        public static final int kjb_exe_kjb_share_failed = R.string.kjb_exe_kjb_share_failed;
        public static final int kjb_exe_qingjunqidai = R.string.kjb_exe_qingjunqidai;
        public static final int kjb_exe_ranking = R.string.kjb_exe_ranking;
        public static final int kjb_exe_see_solution = R.string.kjb_exe_see_solution;
        public static final int kjb_exe_share_img_url = R.string.kjb_exe_share_img_url;
        public static final int kjb_exe_share_to_forum = R.string.kjb_exe_share_to_forum;
        public static final int kjb_exe_share_to_others = R.string.kjb_exe_share_to_others;
        public static final int kjb_exe_text_about_war_errer = R.string.kjb_exe_text_about_war_errer;
        public static final int kjb_exe_text_about_war_succesess = R.string.kjb_exe_text_about_war_succesess;
        public static final int kjb_exe_text_already_submit = R.string.kjb_exe_text_already_submit;
        public static final int kjb_exe_text_anser_already_submit = R.string.kjb_exe_text_anser_already_submit;
        public static final int kjb_exe_text_anser_remember_comeback_exe = R.string.kjb_exe_text_anser_remember_comeback_exe;
        public static final int kjb_exe_text_anser_see_selusion = R.string.kjb_exe_text_anser_see_selusion;
        public static final int kjb_exe_text_call_war = R.string.kjb_exe_text_call_war;
        public static final int kjb_exe_text_call_war_self_alert = R.string.kjb_exe_text_call_war_self_alert;
        public static final int kjb_exe_text_day = R.string.kjb_exe_text_day;
        public static final int kjb_exe_text_evryday_exercis_anser_publish = R.string.kjb_exe_text_evryday_exercis_anser_publish;
        public static final int kjb_exe_text_evryday_exercis_answer = R.string.kjb_exe_text_evryday_exercis_answer;
        public static final int kjb_exe_text_evryday_exercis_history_exe = R.string.kjb_exe_text_evryday_exercis_history_exe;
        public static final int kjb_exe_text_exe_answet_card = R.string.kjb_exe_text_exe_answet_card;
        public static final int kjb_exe_text_exe_bracket = R.string.kjb_exe_text_exe_bracket;
        public static final int kjb_exe_text_exe_please_write_after_submit = R.string.kjb_exe_text_exe_please_write_after_submit;
        public static final int kjb_exe_text_exe_submit_succsess = R.string.kjb_exe_text_exe_submit_succsess;
        public static final int kjb_exe_text_gonglue = R.string.kjb_exe_text_gonglue;
        public static final int kjb_exe_text_history_exe = R.string.kjb_exe_text_history_exe;
        public static final int kjb_exe_text_kjb_des = R.string.kjb_exe_text_kjb_des;
        public static final int kjb_exe_text_kjb_des_sub = R.string.kjb_exe_text_kjb_des_sub;
        public static final int kjb_exe_text_kjb_everyday_exe = R.string.kjb_exe_text_kjb_everyday_exe;
        public static final int kjb_exe_text_li = R.string.kjb_exe_text_li;
        public static final int kjb_exe_text_lose = R.string.kjb_exe_text_lose;
        public static final int kjb_exe_text_month = R.string.kjb_exe_text_month;
        public static final int kjb_exe_text_more = R.string.kjb_exe_text_more;
        public static final int kjb_exe_text_my_answer = R.string.kjb_exe_text_my_answer;
        public static final int kjb_exe_text_no_call_war_alert = R.string.kjb_exe_text_no_call_war_alert;
        public static final int kjb_exe_text_no_greater_than_cur_time = R.string.kjb_exe_text_no_greater_than_cur_time;
        public static final int kjb_exe_text_no_more = R.string.kjb_exe_text_no_more;
        public static final int kjb_exe_text_no_more_call_war_person = R.string.kjb_exe_text_no_more_call_war_person;
        public static final int kjb_exe_text_no_next_ti_alert = R.string.kjb_exe_text_no_next_ti_alert;
        public static final int kjb_exe_text_no_next_ti_alert2 = R.string.kjb_exe_text_no_next_ti_alert2;
        public static final int kjb_exe_text_no_today_liao = R.string.kjb_exe_text_no_today_liao;
        public static final int kjb_exe_text_no_up_ti_alert = R.string.kjb_exe_text_no_up_ti_alert;
        public static final int kjb_exe_text_poor = R.string.kjb_exe_text_poor;
        public static final int kjb_exe_text_poor_after_text = R.string.kjb_exe_text_poor_after_text;
        public static final int kjb_exe_text_publish_result = R.string.kjb_exe_text_publish_result;
        public static final int kjb_exe_text_qiu_fuwei = R.string.kjb_exe_text_qiu_fuwei;
        public static final int kjb_exe_text_return_exe_homepage_alert = R.string.kjb_exe_text_return_exe_homepage_alert;
        public static final int kjb_exe_text_right_answer = R.string.kjb_exe_text_right_answer;
        public static final int kjb_exe_text_share_call_war_no_ranking = R.string.kjb_exe_text_share_call_war_no_ranking;
        public static final int kjb_exe_text_share_call_war_no_ranking_sub = R.string.kjb_exe_text_share_call_war_no_ranking_sub;
        public static final int kjb_exe_text_share_call_war_no_ranking_sub_2 = R.string.kjb_exe_text_share_call_war_no_ranking_sub_2;
        public static final int kjb_exe_text_share_call_war_up_ranking = R.string.kjb_exe_text_share_call_war_up_ranking;
        public static final int kjb_exe_text_share_call_war_up_ranking_after_text = R.string.kjb_exe_text_share_call_war_up_ranking_after_text;
        public static final int kjb_exe_text_share_call_war_up_ranking_after_text2 = R.string.kjb_exe_text_share_call_war_up_ranking_after_text2;
        public static final int kjb_exe_text_share_call_war_wuming = R.string.kjb_exe_text_share_call_war_wuming;
        public static final int kjb_exe_text_share_chengwang_baikou = R.string.kjb_exe_text_share_chengwang_baikou;
        public static final int kjb_exe_text_share_chengwang_baikou_after_text = R.string.kjb_exe_text_share_chengwang_baikou_after_text;
        public static final int kjb_exe_text_shareing = R.string.kjb_exe_text_shareing;
        public static final int kjb_exe_text_sign_up_fail = R.string.kjb_exe_text_sign_up_fail;
        public static final int kjb_exe_text_sign_up_ok = R.string.kjb_exe_text_sign_up_ok;
        public static final int kjb_exe_text_sorry_no_today_exercis = R.string.kjb_exe_text_sorry_no_today_exercis;
        public static final int kjb_exe_text_submit_erres = R.string.kjb_exe_text_submit_erres;
        public static final int kjb_exe_text_submit_le = R.string.kjb_exe_text_submit_le;
        public static final int kjb_exe_text_ti = R.string.kjb_exe_text_ti;
        public static final int kjb_exe_text_war_ping = R.string.kjb_exe_text_war_ping;
        public static final int kjb_exe_text_year = R.string.kjb_exe_text_year;
        public static final int kjb_exe_text_yu = R.string.kjb_exe_text_yu;
        public static final int kjb_exe_text_zhan2 = R.string.kjb_exe_text_zhan2;
        public static final int kjb_exe_ture_text = R.string.kjb_exe_ture_text;
        public static final int kjb_lib_confirm_submit = R.string.kjb_lib_confirm_submit;
        public static final int kjb_lib_no_net = R.string.kjb_lib_no_net;
        public static final int kjb_lib_text_fenxiang = R.string.kjb_lib_text_fenxiang;
        public static final int kjb_self_app_name = R.string.kjb_self_app_name;
    }

    public static final class IdRes {
        public static final int answer_card_list_gv = R.id.answer_card_list_gv;
        public static final int answer_card_submit_tv = R.id.answer_card_submit_tv;
        public static final int answer_card_time_tv = R.id.answer_card_time_tv;
        public static final int answer_next_layout = R.id.answer_next_layout;
        public static final int answer_timer_layout = R.id.answer_timer_layout;
        public static final int answer_timer_tv = R.id.answer_timer_tv;
        public static final int answer_up_layout = R.id.answer_up_layout;
        public static final int answer_vp = R.id.answer_vp;
        public static final int bar_back = R.id.bar_back;
        public static final int bar_right = R.id.bar_right;
        public static final int bar_title = R.id.bar_title;
        public static final int cw_choose_him = R.id.cw_choose_him;
        public static final int cw_choose_me = R.id.cw_choose_me;
        public static final int cw_choose_t_your = R.id.cw_choose_t_your;
        public static final int cw_choose_your = R.id.cw_choose_your;
        public static final int cw_first_itemnameCh = R.id.cw_first_itemnameCh;
        public static final int cw_first_line = R.id.cw_first_line;
        public static final int cw_first_listview = R.id.cw_first_listview;
        public static final int cw_list_more_lv = R.id.cw_list_more_lv;
        public static final int cw_list_myhead = R.id.cw_list_myhead;
        public static final int cw_mmore = R.id.cw_mmore;
        public static final int cw_rg1 = R.id.cw_rg1;
        public static final int cw_rg2 = R.id.cw_rg2;
        public static final int cwlist_myname = R.id.cwlist_myname;
        public static final int cwlist_noguy = R.id.cwlist_noguy;
        public static final int cwlist_rg = R.id.cwlist_rg;
        public static final int cwlist_tmbg = R.id.cwlist_tmbg;
        public static final int cwlist_tmbg2 = R.id.cwlist_tmbg2;
        public static final int cwlist_tmbg3 = R.id.cwlist_tmbg3;
        public static final int cwpop_cancel = R.id.cwpop_cancel;
        public static final int cwpop_yes = R.id.cwpop_yes;
        public static final int failbm = R.id.failbm;
        public static final int flipper = R.id.flipper;
        public static final int imhsback = R.id.imhsback;
        public static final int imhsnext = R.id.imhsnext;
        public static final int kjb_title_layout = R.id.kjb_title_layout;
        public static final int layout_main_head = R.id.layout_main_head;
        public static final int net_cwf = R.id.net_cwf;
        public static final int result_publish_after_close_layout = R.id.result_publish_after_close_layout;
        public static final int result_publish_myself_accuracy_tv = R.id.result_publish_myself_accuracy_tv;
        public static final int result_publish_myself_img_riv = R.id.result_publish_myself_img_riv;
        public static final int result_publish_myself_name_tv = R.id.result_publish_myself_name_tv;
        public static final int result_publish_myself_result_tv = R.id.result_publish_myself_result_tv;
        public static final int result_publish_pk_result_iv = R.id.result_publish_pk_result_iv;
        public static final int result_publish_pk_result_tv = R.id.result_publish_pk_result_tv;
        public static final int result_publish_result_alert_confirm_tv = R.id.result_publish_result_alert_confirm_tv;
        public static final int result_publish_result_alert_tv = R.id.result_publish_result_alert_tv;
        public static final int result_publish_result_alert_tv02 = R.id.result_publish_result_alert_tv02;
        public static final int result_publish_see_topic_yv = R.id.result_publish_see_topic_yv;
        public static final int result_publish_title_tv = R.id.result_publish_title_tv;
        public static final int result_publish_yourself_accuracy_tv = R.id.result_publish_yourself_accuracy_tv;
        public static final int result_publish_yourself_img_riv = R.id.result_publish_yourself_img_riv;
        public static final int result_publish_yourself_layout = R.id.result_publish_yourself_layout;
        public static final int result_publish_yourself_name_tv = R.id.result_publish_yourself_name_tv;
        public static final int result_publishr_yourself_result_tv = R.id.result_publishr_yourself_result_tv;
        public static final int see_result_layout = R.id.see_result_layout;
        public static final int see_solution_accuracy_tv = R.id.see_solution_accuracy_tv;
        public static final int see_solution_next_tv = R.id.see_solution_next_tv;
        public static final int see_solution_timer_iv = R.id.see_solution_timer_iv;
        public static final int see_solution_timer_tv = R.id.see_solution_timer_tv;
        public static final int see_solution_vp = R.id.see_solution_vp;
        public static final int see_solutionr_liao_tv = R.id.see_solutionr_liao_tv;
        public static final int see_solutionr_up_tv = R.id.see_solutionr_up_tv;
        public static final int submit_after_close_layout = R.id.submit_after_close_layout;
        public static final int submit_after_confirm = R.id.submit_after_confirm;
        public static final int submit_after_myself_img_riv = R.id.submit_after_myself_img_riv;
        public static final int submit_after_myself_name_tv = R.id.submit_after_myself_name_tv;
        public static final int submit_after_myself_result_tv = R.id.submit_after_myself_result_tv;
        public static final int submit_after_not_net_iv = R.id.submit_after_not_net_iv;
        public static final int submit_after_pk_tag_iv = R.id.submit_after_pk_tag_iv;
        public static final int submit_after_result_alert_tv = R.id.submit_after_result_alert_tv;
        public static final int submit_after_result_alert_tv02 = R.id.submit_after_result_alert_tv02;
        public static final int submit_after_secceed_lyout = R.id.submit_after_secceed_lyout;
        public static final int submit_after_yourself_img_riv = R.id.submit_after_yourself_img_riv;
        public static final int submit_after_yourself_layout = R.id.submit_after_yourself_layout;
        public static final int submit_after_yourself_name_tv = R.id.submit_after_yourself_name_tv;
        public static final int submit_after_yourself_result_tv = R.id.submit_after_yourself_result_tv;
        public static final int toptext = R.id.toptext;
    }
}
