package com.evdanix.qbankbase;

/**
 * 旧版题库的页面读取的资源 id，取自 R。
 */
public final class AppResources {

    public static final class color {
        public static final int qbank_daynight_group10 = R.color.qbank_daynight_group10;
        public static final int qbank_daynight_group14 = R.color.qbank_daynight_group14;
        public static final int qbank_daynight_group17 = R.color.qbank_daynight_group17;
        public static final int qbank_daynight_group19 = R.color.qbank_daynight_group19;
        public static final int qbank_daynight_group8 = R.color.qbank_daynight_group8;
        public static final int qbank_daynight_group1 = R.color.qbank_daynight_group1;
    }

    public static final class layout {
        public static final int fragment_qbank_answer = R.layout.fragment_qbank_answer;
        public static final int fragment_slide_analyze = R.layout.fragment_slide_analyze;
        public static final int fragment_slide_jianda_answer = R.layout.fragment_slide_jianda_answer;
        public static final int fragment_slide_matching_answer = R.layout.fragment_slide_matching_answer;
        public static final int item_slide_matching_answer = R.layout.item_slide_matching_answer;
        public static final int item_slide_matching_answer_option = R.layout.item_slide_matching_answer_option;
        public static final int fragment_slide_material_answer_analyze = R.layout.fragment_slide_material_answer_analyze;
        public static final int item_slide_material_answer_header = R.layout.item_slide_material_answer_header;
        public static final int item_slide_material_answer_analyze_item = R.layout.item_slide_material_answer_analyze_item;
        public static final int fragment_home_day_score = R.layout.fragment_home_day_score;
        public static final int dialog_set_target_score = R.layout.dialog_set_target_score;
    }

    public static final class id {
        public static final int qbank_answer_titledes_qtv = R.id.qbank_answer_titledes_qtv;
        public static final int qbank_answer_title_body_tdv = R.id.qbank_answer_title_body_tdv;
        public static final int qbank_answer_select_qsl = R.id.qbank_answer_select_qsl;
        public static final int qbank_answer_analyze_qav = R.id.qbank_answer_analyze_qav;
        public static final int qbank_answer_watch_analyze_btn = R.id.qbank_answer_watch_analyze_btn;
        public static final int qbank_answer_question_tv = R.id.qbank_answer_question_tv;
        public static final int qbank_answer_sv = R.id.qbank_answer_sv;
        public static final int qbank_slide_analyze_qav = R.id.qbank_slide_analyze_qav;
        public static final int qbank_slide_question_tv = R.id.qbank_slide_question_tv;
        public static final int qbank_slide_liaoyiliao_sdv = R.id.qbank_slide_liaoyiliao_sdv;
        public static final int qbank_slide_jianda_jianda_jdv = R.id.qbank_slide_jianda_jianda_jdv;
        public static final int qbank_slide_matching_rv = R.id.qbank_slide_matching_rv;
        public static final int qbank_matching_answer_item_header_position_tv = R.id.qbank_matching_answer_item_header_position_tv;
        public static final int qbank_matching_answer_item_header_count_tv = R.id.qbank_matching_answer_item_header_count_tv;
        public static final int qbank_matching_answer_item_option_tdv = R.id.qbank_matching_answer_item_option_tdv;
        public static final int qbank_matching_answer_item_option_rv = R.id.qbank_matching_answer_item_option_rv;
        public static final int qbank_matching_answer_item_option_item_cb = R.id.qbank_matching_answer_item_option_item_cb;
        public static final int qbank_slide_material_analyze_elv = R.id.qbank_slide_material_analyze_elv;
        public static final int qbank_material_answer_header_tv = R.id.qbank_material_answer_header_tv;
        public static final int qbank_material_answer_exp_iv = R.id.qbank_material_answer_exp_iv;
        public static final int qbank_slide_material_analyze_item_qav = R.id.qbank_slide_material_analyze_item_qav;
        public static final int qbank_home_page_day_num_tv = R.id.qbank_home_page_day_num_tv;
        public static final int qbank_home_page_day_tv = R.id.qbank_home_page_day_tv;
        public static final int qbank_home_page_set_day_tv = R.id.qbank_home_page_set_day_tv;
        public static final int qbank_home_page_set_day_ll = R.id.qbank_home_page_set_day_ll;
        public static final int qbank_home_page_score_num_tv = R.id.qbank_home_page_score_num_tv;
        public static final int qbank_home_page_set_target_score_ll = R.id.qbank_home_page_set_target_score_ll;
        public static final int dialog_set_target_score_edit = R.id.dialog_set_target_score_edit;
        public static final int dialog_set_target_score_close_iv = R.id.dialog_set_target_score_close_iv;
        public static final int dialog_set_target_score_complete_tv = R.id.dialog_set_target_score_complete_tv;
    }

    public static final class style {
        public static final int OlqbankTheme = R.style.OlqbankTheme;
        public static final int LoadingDialog = R.style.LoadingDialog;
    }

    public static final class string {
        public static final int qbank_answer_analyze_video_fail = R.string.qbank_answer_analyze_video_fail;
        public static final int qbank_no_do_exercise = R.string.qbank_no_do_exercise;
        public static final int qbank_click_do_exercise = R.string.qbank_click_do_exercise;
        public static final int qbank_no_network = R.string.qbank_no_network;
    }

    public static final class drawable {
        public static final int qbank_material_list_open = R.drawable.qbank_material_list_open;
        public static final int qbank_material_list_close = R.drawable.qbank_material_list_close;
    }
}
