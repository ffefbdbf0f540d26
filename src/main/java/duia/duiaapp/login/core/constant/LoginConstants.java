/*
 * Holds values the login module shares across the app: request codes for jumps and code sends,
 * server result codes, intent extra keys, broadcast names and analytics event texts, all as
 * constants. Non-final static fields act as process-wide settings and login state. They have no
 * synchronization, so every reader sees whatever value was written last.
 */
package duia.duiaapp.login.core.constant;

/**
 *
 * 类描述：登录参数存放
 */
public class LoginConstants {
    public static final int JUMP_TYPE_LOGIN =101;   //跳转到登录
    public static final int JUMP_TYPE_REGISTER =102; //跳转到注册

    /**
     * This shares -6 with NEED_ENTERING, so the meaning of -6 depends on which flow returned it.
     */
    public static final int NO_REGISTER =-6;        //登录表示该手机号还未注册
    public static final int CHANGELOGIN=-4;         //需要切换到登录状态
    public static final int ISVIP=1;                //限时优惠

    /**
     * This shares -5 with ALREADY_REGISTER. The login flow reads -5 as a request for face data,
     * and the password-recovery flow reads it as an account that is already registered.
     */
    public static final int NEED_CHECK=-5;          //登录用，需要提交人脸数据
    public static final int ALREADY_REGISTER = -5;  //忘记密码,账号已注册
    public static final int NEED_ENTERING = -6;     //登录用，人脸识别次数过多，需要显示进入app
    public static final int LOGOUT_NEED_CHECK = -7; //用户勾选了登出需要校验，需要将版本号传给后台
    public static final int THIRD_LOGIN = 8;        //第三方登录成功
    public static final int LOGOUT_NEED_VCODE = -8;


    /**
     * This field is non-final and has no initializer, so it holds 0 until some code assigns it.
     */
    public static int LOGINTYPE;                 //登录完成不提示标签
    public static int CLASS_TYPE;                //教师视频列表所按的班型（未设为 0）
    /**
     * This constant and the next are both 11, so a receiver cannot tell them apart by value.
     */
    public static  final int  LOGIN_OR_REGISTER=11;  //设置密码用，为注册
    public static  final int  LOGIN_NOREGISTER2_REGISTER=11;  //登录后在档用户判断为注册页面，弹出提示需要在线电话

    public static  final int REGISTER_SEDNCODE=1;    //注册发送验证码
    public static  final int LOGIN_SENDCODE=6;       //登录时发送验证码

    public static  final int FACE_COUNT_OVER=14;           //人脸重试次数过多
    public static  final int FACE_CHECK_SUCCESS=12;       //人脸识别绑定成功
    public static  final int FACE_CHECK_ERROR=13;           //人脸识别保存失败
    public static  final int FACE_CHECK_LOGOUT_ERROR=16;   //用户取消登录
    public static  final int FACE_CHECK_OVER_LOGOUT=15;    //用户取消登录达到上限
    public static  final int FACE_CHECK_LOGOUT_COUNT_OVER=17; //用户取消登录达到上限，弹销毁对话框

    public static final String LOGIN="login模块";
    /**
     * These switches are plain static booleans, so their initial values hold only until other code
     * overwrites them.
     */
    public static boolean IS_NEED_QQ=false;     //ShareSDK是否打开QQ
    public static boolean IS_NEED_WEIXIN=true;  //ShareSDK是否打开微信
    public static boolean  LOING_ONEKEYLOGIN=true;     //是否设置一键登录
    public static boolean  is_register_login=false;   //是否注册即直接登录    原有流程为登录后跳转到修改密码页面
    public static boolean IS_NEED_REGISTER_ENDVIEW=false;  //注册走的是否有结束页面

    public static boolean FACE_CHECK_IS_OPEN=false; //人脸识别是否开启
    public static boolean Internal_permissions=false; //是否授权内购

    public static String  APP_KEY="";
    public static String  APP_ID="";
    public static String  OpenId="";                //qq打开id
    public static String  THREE_PREFIX="WeiXin_";       //一键登录传入参数第三方用户ID不一致，用户名/手机号必须有相同前缀（这个前缀必须越长越好）
    public static String  ThirdNickName="";         //第三方昵称
    public static String  Unionid="";               //微信用户ID
    public static String  WXOPENID="";              //微信opendID
    //查出Unionid有重复，就用获得的openid
    public static String onekeyJGResult="";        //极光返回的结果
    public static String onekeySYResult="";        //上云返回的结果


    /**
     * This field holds null until some code assigns it.
     */
    public static String REGISTER_SOURCE;       //注册进入页面时，页面携带的数据

    /**
     * 登录广播
     */
    public static final String  DUIA_AUTH_BROADCAST="DUIA_AUTH_BROADCAST";          //token为空时，定义的跳转变量别名
    public static final String  DUIA_AUTH_BROADCAST_ACTION=".duiaAuthLogin"; //登录广播
    public static final String  DUIA_AUTH_LOGIN="DUIA_AUTH_LOGIN";            //登录广播
    public static final String  FACE_LOGIN_SUCCESS="FACE_LOGIN_SUCCESS";      //人脸识别完成

    public static final String  BUNDLENAME="scheme";                           //app的scheme
    public static final String  START_TEACHER="START_TEACHER";                  //JumpALLUtils的

    public static final String LOGIN_TYPE="login_type";
    public static final String THIRD_NICK_NAME = "third_nick_name";
    public static final String THIRD_OPENID = "third_openId";
    public static final String THIRD_UNIONID = "third_unionId";
    public static final String THIRD_KEY = "third_key";
    /**
     * MSG_SEND and VOICE_SEND repeat the values 1 and 2 used by SEND_VERIFY_CODE_MSG and
     * SEND_VERIFY_CODE_VOICE.
     */
    public static final int MSG_SEND=1;
    public static final int VOICE_SEND=2;         //语言发送验证码

    public static final int SEND_VERIFY_CODE_MSG = 1;
    public static final int SEND_VERIFY_CODE_VOICE = 2;
    public static final int SEND_VERIFY_CODE_LOGOUT = 8;
    public static final int SET_NICK_MIN = 0;

    public static final String THIRD_KEYTYPE = "third_keytype";
    public static final String THIRD_URL = "third_url";




    /**
     * Interface fields are implicitly public static final. These constants number the five
     * voice-code contexts from 1 to 5.
     */
    public interface sendVoiceCode {
        int AUTH_SEND_VOICE_CODE = 1;
        int BIND_SEND_VOICE_CODE = 2;
        int REGISTER_SEND_VOICE_CODE = 3;
        int RETRIEVE_SEND_VOICE_CODE = 4;
        int IDENTITY_VERIFY = 5;
    }

    /**
     * These are numbered independently of sendVoiceCode, so 1 means password retrieval here but
     * auth there; only IDENTITY_VERIFY has the value 5 in both.
     */
    public interface againSendCode {
        int  RETRIEVE_PW=1;                     //密码找回
        int  REGISTER_PHONE=2;                  //手机号注册
        int  BIND_PHONE= 3;                     //第三方注册绑定手机号
        int  AUTH_PHONE= 4;                     //第三方登录验证手机号
        int IDENTITY_VERIFY = 5;                //第三方登录 验证
    }

    /**
     * 友盟统计
     */
    public static final String TONGJI_THIRDREGISTER_ERROR="第三方注册失败";
    public static final String TONGJI_THIRDREGISTER_SUCCESS="第三方注册成功";


    public static final String TONGJI_ONEKEY_SUCCESS="一键登录成功";
    public static final String TONGJI_ONEKEY_ERROR="一键登录失败";

    public static final String TONGJI_PWLOGIN_SUCCESS="密码登录成功";
    public static final String TONGJI_PWLOGIN_ERROR="密码登录失败";

    public static final String TONGJI_PHONEREGISTER_SUCCESS="手机号注册成功";
    public static final String TONGJI_PHONEREGISTER_ERROR="手机号注册失败";

    public static final String TONGJI_CODELOGIN_SUCCESS="验证码登录成功";
    public static final String TONGJI_CODELOGIN_ERROR="验证码登录失败";

    public static final String TONGJI_SINGLEPOINT_SUCCESS="验证码登录成功";
    public static final String TONGJI_SINGLEPOINT_ERROR="验证码登录失败";

}
