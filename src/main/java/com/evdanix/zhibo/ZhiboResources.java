package com.evdanix.zhibo;

import com.evdanix.qbankapp.R;

/**
 * 直播页使用的资源 id，取自应用的 R。
 */
public final class ZhiboResources {

    public static final class LayoutRes {
        public static final int fragment_zhibo = R.layout.fragment_zhibo;
        public static final int fragment_today = R.layout.fragment_today;
        public static final int fragment_jinqi = R.layout.fragment_jinqi;
        public static final int todaylvitem = R.layout.todaylvitem;
        public static final int jinzhio = R.layout.jinzhio;
        public static final int dialog_loading_process = R.layout.dialog_loading_process;
    }

    public static final class IdRes2 {
        public static final int kuaiji_bt_today = R.id.kuaiji_bt_today;
        public static final int kuaiji_bt_jinqi = R.id.kuaiji_bt_jinqi;
        public static final int hengxian1 = R.id.hengxian1;
        public static final int hengxian2 = R.id.hengxian2;
        public static final int kuaiji_vp = R.id.kuaiji_vp;
        public static final int kuai_news_img_sdv = R.id.kuai_news_img_sdv;
        public static final int sdv_Zhibo_Xn = R.id.sdv_Zhibo_Xn;
        public static final int sdv_Zhibo_Xn_Message = R.id.sdv_Zhibo_Xn_Message;
        public static final int today_lv = R.id.today_lv;
        public static final int today_noclas = R.id.today_noclas;
        public static final int no_net_tu = R.id.no_net_tu;
        public static final int zhi_f_goV = R.id.zhi_f_goV;
        public static final int jin_frg_tu = R.id.jin_frg_tu;
        public static final int jin_frg_tu_net = R.id.jin_frg_tu_net;
        public static final int explistview = R.id.explistview;
        public static final int tv_show = R.id.tv_show;
        public static final int today_item_photo = R.id.today_item_photo;
        public static final int kauji_item_title = R.id.kauji_item_title;
        public static final int kuaiji_item_person = R.id.kuaiji_item_person;
        public static final int kauiji_itemname = R.id.kauiji_itemname;
        public static final int kauiji_item_endtime = R.id.kauiji_item_endtime;
        public static final int kauiji_item_timeimg = R.id.kauiji_item_timeimg;
        public static final int kauiji_item_starttime = R.id.kauiji_item_starttime;
        public static final int kuaiji_item_zhuangtai = R.id.kuaiji_item_zhuangtai;
        public static final int jin_itemname = R.id.jin_itemname;
        public static final int jin_item_photo = R.id.jin_item_photo;
        public static final int jin_item_title = R.id.jin_item_title;
        public static final int jin_item_person = R.id.jin_item_person;
        public static final int jin_item_starttime = R.id.jin_item_starttime;
        public static final int jin_item_endtime = R.id.jin_item_endtime;
        public static final int jin_item_zhuangtai = R.id.jin_item_zhuangtai;
        public static final int jin_xiayuan = R.id.jin_xiayuan;
        public static final int jin_shangyuan = R.id.jin_shangyuan;
        public static final int jinqi_divider = R.id.jinqi_divider;
    }

    public static final class StringRes {
        public static final int ssx_no_net = R.string.ssx_no_net;
    }

    public static final class DrawableRes {
        public static final int zhibo_list_zhibozhongnow = R.drawable.zhibo_list_zhibozhongnow;
        public static final int zhibo_list_record = R.drawable.zhibo_list_record;
        public static final int yiyuyue = R.drawable.yiyuyue;
        public static final int zhibo_list_weiyuyue = R.drawable.zhibo_list_weiyuyue;
        public static final int zhibo_xn_btn_bg = R.drawable.zhibo_xn_btn_bg;
        public static final int zhibo_xn_message = R.drawable.zhibo_xn_message;
    }

    public static final class MessageRes {
        public static final int ssx_zhibo_yuyue_succsess = R.string.ssx_zhibo_yuyue_succsess;
        public static final int ssx_zhibo_yuyue_quxiao = R.string.ssx_zhibo_yuyue_quxiao;
        public static final int ssx_zhibo_yuyue_cannot_cancel = R.string.ssx_zhibo_yuyue_cannot_cancel;
        public static final int ssx_zhibo_yuyue_fail = R.string.ssx_zhibo_yuyue_fail;
    }

    public static final class ColorRes {
        public static final int colorziti = R.color.colorziti;
        public static final int zitimoren = R.color.zitimoren;
    }

    public static final class StyleRes {
        public static final int MyDialog1 = R.style.MyDialog1;
    }
}
