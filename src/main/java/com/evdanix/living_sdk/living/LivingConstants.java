/*
 * Shared string keys for intents, preferences and broadcasts, plus small int state codes,
 * class-type codes and server base addresses. Each address is passed through ServerSetting.url, so
 * the value actually used is whatever that method returns. Class-type codes are strings and
 * compare by content, such as the default type in LivingCommentFragment.
 */
package com.evdanix.living_sdk.living;

public class LivingConstants {

    /**
     * Key whose broadcast value is one of the two int codes that follow: 0 for login, 1 for chat.
     */
    public static final String RECEIVER_OPERATOR = "receiver_operator";

    // 0 广播接收登陆

    public static final int LOGIN_RECEIVER = 0;

    // 1 广播接收聊天
    public static final int XIAONENG_RECEIVER = 1;

    public static final String BEFINISH = "befinish";

    public static final String USERINFO = "USERINFO";// 用户信息

    public static final String PACKAGE_OTHER = "other_package";// 其它跳转类型

    public static final String PACKAGE_DIFF = "diff_pacage";// 其它跳转类型 真直播间不同

    public static final String JPUSH_ID = "JPUSH_ID";// JPUSH的ID

    public static final String LIVING_FREE = "cast_free";// 用于页面判断

    public static final String LIVING_OTHERCLASS = "living_otherclass";
    public static final String LIVING_CLASS = "living_class";// 用于页面判断

    public static final String LIVEID = "LIVEID";// 直播间ID传入

    public static final String LOCAL_LIVEID = "LOCAL_LIVEID";

    public static final String LESSONID = "lessonId";

    public static final String USERID = "livinguserId";

    public static final String URL_ADDRESS = "URL_ADDRESS";// URL地址

    /**
     * Neither final nor a double literal: the float 1.0f widens to 1.0, and any code may reassign
     * this shared value at runtime.
     */
    public static double FACETYPE = 1.0f;// 视频的播放屏幕化

    public static final String STUDENT_ID = "STUDENT_ID";// 关联消息中使用

    public static final String TEACHER_ID = "TEACHER_ID";// 关联消息中使用

    public static final String CONTROL_ZIXUN_VISIBLE = "CONTROL_ZIXUN_VISIBLE";

    public static final String TEACHER_IMG = "TEACHER_IMG";// 关联消息的中老师头像

    public static final String TIP_SHOW = "tip_to_change_ppt";

    public static final String RECORE_OFFLINE = "record_offline";

    public static final String RECORD_ONLINE = "record_online";

    public static final String RECORD_RECOMMENT = "record_recomment";

    public static final String QQ_NUM = "QQ_NUM";

    // 产品中心关联的参数

    public static final String CLASS_TYPE = "CLASS_TYPE";// 公开课还是正式课

    public static final String CLASS_ID = "CLASS_ID";

    public static final String SKU_NAME = "skuName";

    public static final String SKU_ID = "skuId";

    public static final String ISVIP = "ISVIP";

    public static final String REALVIP = "REALVIP";

    public static final String ISBANG = "ISBANG";

    public static final String COURSE_ID = "COURSE_ID";

    public static final String RECOMMENTLIST = "recommendList"; // 录播推荐列表

    public static final String RECOMMEND_LESSON_POSITION = "recommend_lesson_position";// 录播推荐列表位置

    public static final String XIAONENG_GROUP = "XIAONENG_GROUP";// 群id

    public static final String XIAONENG_ID = "XIAONENG_ID";// 个人id

    public static final String ROOMJOIN_USERID = "JOIN_ROOM_USER_ID";// 传递用户id

    // 录像回看模块

    public static final int RECORDPLAY_NONE = 1;

    public static final int RECORDPLAY_ING = 2;

    public static final int RECORDPLAY_ALREADY = 3;

    public static final String LIVE_PLAY_COMPLETE = "LIVE_PLAY_COMPLETE"; // 是否播放完毕

    public static final String VODMSG = "record_vodmsg";// 录播Vod视频点播

    public static final String PLAYMSG = "record_playurl";// 录播直播url

    public static final String QQ_NUMBER = "qq_number";// QQ消息

    /**
     * Base address of the main API. FILE_URL and FILE_URL_TEST below serve images.
     */
    public static final String URL = app.config.ServerSetting.url("http://api.sample-edu.example/duiaApp/");

    public static final String FILE_URL = app.config.ServerSetting.url("http://tu.sample-edu.example/");// 占位图

    public static final String FILE_URL_TEST = app.config.ServerSetting.url("http://tu.so.sample-edu.example/");

    public static final String ZMGX = "zmgx";

    public static final String screenHeight = "margintop";// 屏幕高度

    public static final String bgimgUrl = "bgurl";// 背景图片

    public static final String JOIN = "DUIA_JOIN";

    // 1代表公开课 2代表正式课
    public static final String PUBLIC_CLASS_TYPE = "1";

    public static final String FORMAL_CLASS_TYPE = "2";

    public static final String PUBLIC_CLASS_TYPE_NEW = "3";

    // 小能在线客服的

    public static String XIAONENG_ONLINE_PARAM = "XIAONENG";// 公开课小能在线客服参数

    public static final String XIAONENG_ID_KJZ = "YOUR_XIAONENG_SETTING_ID_KJZ";// 会计证

    public static final String XIAONENG_ID_JS = "YOUR_XIAONENG_SETTING_ID_JS";// 职称

    public static final String XIAONENG_ID_KJZC = "YOUR_XIAONENG_SETTING_ID_KJZC";// 会计专才

    // 变更课程对话框标题
    public static final String DIVIDE = "DIVIDE";
    public static final String CLASS_NAME = "ClassName";

    public static final String TEACHER_KJZCB_QQ = "000000000";

    // 快捷跳转官网的hash表
    public static final String FUNCTIONSTRING = "funcstring";

    // 是否登录
    public static final String ISLOGINED = "islogin";

    //消息通知
    public static final String ACTION = "action";

    public static final String UMENG_FEEDBACK = "umeng_feedback";

    /**
     * Chat-service and main-API addresses come in sets per environment: no suffix, _RD, _TEST and
     * _Local. Nothing here selects among them; each caller picks a constant.
     */
    public static final String CacheUrl=app.config.ServerSetting.url("http://api.sample-edu.example/chatApp/");
    public static final String CacheUrl_RD = app.config.ServerSetting.url("http://api.rd.sample-edu.example/chatApp/");
    public static final String CacheUrl_TEST = app.config.ServerSetting.url("http://api.sectest.sample-edu.example/chatApp/");
    public static final String CacheUrl_Local = app.config.ServerSetting.url("http://172.16.80.45:8080/chatApp/");
    public static final String URL_RD = app.config.ServerSetting.url("http://api.rd.sample-edu.example/duiaApp/");
    public static final String URL_TEST = app.config.ServerSetting.url("http://api.sectest.sample-edu.example/duiaApp/");
    public static final String URL_Local = app.config.ServerSetting.url("http://172.16.80.45:8080/duiaApp/");
}
