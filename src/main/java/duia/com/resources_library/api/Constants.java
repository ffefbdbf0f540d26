/*
 * Holds app-wide identifiers, default subject and difficulty settings, and feature switches as
 * static members of one class with no methods. Most are final constants, but several flags and ids
 * are plain static fields, so any code can reassign them at runtime and every later reader sees
 * the new value.
 */
package duia.com.resources_library.api;

public class Constants {
    public static final String SSX_TIKU = "ssx_tiku";
    public static final String OLQBANK_APP = "congye_olqbank";
    public static final String DUIA_TIKU = "duia_tiku";
    public static final String TEACHER_OLQBANK = "teacher_olqbank";
    public static final String ZHENGQUAN_OLQBANK = "zhengquan_olqbank";
    public static final String ZHICHENG_OLQBANK = "zhicheng_olqbank";
    // 类App常量标识
     public static final String CONGYE_OLQBANK = "congye_olqbank";
    public static final int SEND_APP_CATEGROYID = 194;//当前应用CategroyID
    public static final int APP_GROUPID = 11;
    /**
     * Unlike SEND_APP_CATEGROYID this category id is a String, so it must be parsed before any
     * numeric use.
     */
    public static final String APP_CategoryID = "75";
    public static final int JUSH_ID=9;//app聚合概念id
    public static boolean HAS_EVERYDAY_EXERCISE = true;
    public static  String XN_ID = "YOUR_XN_ID";//秘钥id
    public static final String WEIXIN_ID = "YOUR_WEIXIN_APP_ID";//类App微信APPID
    //--------------------------------
    /**
     * 题干描述使用的字体颜色标签
     */
    public static final String Title_DES_Color = "<font color=\"#F77E63\">";

    //--------------------------------
    /**类App OlQBank常量*/
    public static final String OLQBANK_CALL_ID = "1";
    public static final int OLQBANK_APPID = 9;
    public static final int MYQUSE_ID = 1;
    //---------------------------
    // 难度选项
    public static final int DIFFICULTYCODE = 1;

    public static final String DIFFICULTYCODE_NAME = "基础级";

    /**
     * Not final, so the difficulty switch can be flipped at runtime.
     */
    public static  boolean HAS_DIFFICULTY = false;//false 无，true有
    public static  final String LOGIN_TYPE ="166";
    //---------------------------

    //---------------------------
    // 默认科目
    public static final int DEFAULT_APP_Type =1;//少数没科目的区分难度类型（缺省科目）
    public static final int DEFAULT_SKU = 1;//少数没科目的区分科目类型（缺省科目）
    public static final int DEFAULT_SUBJECT =1;
    public static final String DEFAULT_SUB_NAME="会计基础";

    //---------------------------
    // 题库难度代码
    public static final int TUKU_CODE=3;
    //---------------------------
    // 学习资料功能是否显示
    public static  boolean STUDY_TOOL_DUIA = true;
    //---------------------------
    // 右上角客服和学习资料菜单是否显示
    public static  boolean STUDY_TOOL_ZQSSX = false;
    /**
     * Like STUDY_TOOL_ZQSSX this switch is not final, and the two start with opposite values.
     */
    public static  boolean STUDY_TOOL_KJSSX = true;
    //---------------------------

    public static String LOG_PATH = "duiacongyetk";
}
