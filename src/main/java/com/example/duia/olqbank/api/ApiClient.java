package com.example.duia.olqbank.api;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.example.duia.olqbank.bean.Callback_bean;
import com.example.duia.olqbank.bean.Callback_checkCode;
import com.example.duia.olqbank.bean.Callback_login;
import com.example.duia.olqbank.bean.Mobile;
import com.example.duia.olqbank.bean.OtherUserLogin;
import com.example.duia.olqbank.bean.PushMessageInfo;
import com.example.duia.olqbank.bean.VercodeResInfo;

import java.util.List;
import java.util.Map;

import app.config.ServerSetting;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/** The question bank's user and notice server. */
public class ApiClient {
    private static final String BASE_URL = "http://api.vendor.example/";
    private static final String IMAGE_BASE_URL = "http://img.example/";
    private static Service service;

    /** The user calls (a mobile number's code, binding it, the user's data and picture, VIP subjects) and notices. */
    public interface Service {
        /** Logs in with a mobile number, e-mail or user name and the password. */
        @FormUrlEncoded
        @POST("user/login")
        Call<Callback_login> login(@Field("username") String account, @Field("password") String password);

        /** Logs in with a WeChat/QQ/Xiaomi account (openId "QQ_..."), creating the user the first time. */
        @FormUrlEncoded
        @POST("user/otherUserLogin")
        Call<OtherUserLogin> otherUserLogin(@Field("openId") String openId, @Field("username") String nickName,
                @Field("channelId") String channelId, @Field("picUrl") String picUrl);

        /** Sends a code to a registered mobile number (forgotten password). */
        @FormUrlEncoded
        @POST("user/sendVerifyCode")
        Call<BaseModle<VercodeResInfo>> sendVerifyCode(@Field("type") int type, @Field("mobile") String mobile);

        /** Sends a code to a mobile number that is to be registered under the given name. */
        @FormUrlEncoded
        @POST("user/sendVerifyCode")
        Call<BaseModle<VercodeResInfo>> sendVerifyCode(@Field("type") int type, @Field("mobile") String mobile,
                @Field("realName") String realName);

        @FormUrlEncoded
        @POST("user/checkVerifyCode")
        Call<BaseModle> checkVerifyCode(@Field("type") int type, @Field("mobile") String mobile, @Field("code") String code);

        /** Sets a new password for the mobile number whose code was checked, with that code. */
        @FormUrlEncoded
        @POST("user/modifyPassword")
        Call<BaseModle> modifyPassword(@Field("mobile") String mobile, @Field("password") String password, @Field("code") String code);

        @FormUrlEncoded
        @POST("user/regist")
        Call<Callback_checkCode> register(@Field("username") String username, @Field("mobile") String mobile,
                @Field("password") String password, @Field("channelId") String channelId, @Field("appType") int appType,
                @Field("code") String code);

        /** Checks the code sent to the mobile number that a user (id) binds. */
        @FormUrlEncoded
        @POST("user/verifyMobileCode")
        Call<BaseModle> verifyMobileCode(@Field("id") int id, @Field("mobile") String mobile, @Field("code") String code);

        /** Completes a user's profile: the checked mobile number, a password, the name and picture. */
        @FormUrlEncoded
        @POST("user/perfectUserInfo")
        Call<Callback_login> perfectUserInfo(@Field("id") String id, @Field("mobile") String mobile,
                @Field("password") String password, @Field("username") String username, @Field("picUrl") String picUrl);

        @FormUrlEncoded
        @POST("user/sendMobileCode")
        Call<BaseModle<Mobile>> sendMobileCode(@Field("mobile") String mobile);

        @FormUrlEncoded
        @POST("user/bindMobile")
        Call<BaseModle> bindMobile(@Field("id") int id, @Field("mobile") String mobile, @Field("code") String code);

        @FormUrlEncoded
        @POST("user/editUserInfo")
        Call<Callback_login> editUserInfo(@Field("id") String id, @Field("email") String email,
                @Field("password") String password, @Field("username") String username, @Field("picUrl") String picUrl);

        @Multipart
        @POST("user/uploadUserPic")
        Call<Callback_login> uploadUserPic(@QueryMap Map<String, Object> params, @Part("file") RequestBody file);

        /** The subject's newest important notice. */
        @FormUrlEncoded
        @POST("message/getImportantMessage")
        Call<BaseModle<PushMessageInfo>> getImportantMessage(@Field("sku") String sku, @Field("appType") String appType);

        /** Which of the given notice ids (comma separated) are withdrawn. */
        @FormUrlEncoded
        @POST("message/getInvalidMessageIds")
        Call<BaseModle<List<Integer>>> getInvalidMessageIds(@Field("ids") String ids);

        /** The subjects the user is a VIP of. */
        @FormUrlEncoded
        @POST("user/getVipSkus")
        Call<BaseModle<List<Integer>>> getVipSkus(@Field("userId") int userId);

        /** How many replies the user's questions got. */
        @FormUrlEncoded
        @POST("topic/getReplyCount")
        Call<Callback_bean> getReplyCount(@Field("type") String type, @Field("userId") String userId, @Field("appType") String appType);
    }

    public static String getBaseUrl() {
        return ServerSetting.url(BASE_URL);
    }

    public static String getImageBaseUrl() {
        return ServerSetting.url(IMAGE_BASE_URL);
    }

    public static synchronized Service getService() {
        if (service == null) {
            service = new Retrofit.Builder().baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create()).build().create(Service.class);
        }
        return service;
    }
}
