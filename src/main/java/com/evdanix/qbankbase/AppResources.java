package com.evdanix.qbankbase;

/**
 * 旧版题库的页面读取的资源 id，取自 R。
 */
public final class AppResources {

    public static final class color {
        public static final int qbank_daynight_group8 = R.color.qbank_daynight_group8;
        public static final int qbank_daynight_group1 = R.color.qbank_daynight_group1;
    }

    public static final class layout {
        public static final int fragment_qbank_answer = R.layout.fragment_qbank_answer;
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
        public static final int qbank_no_network = R.string.qbank_no_network;
    }
}
