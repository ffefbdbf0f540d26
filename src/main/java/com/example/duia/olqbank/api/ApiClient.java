package com.example.duia.olqbank.api;

import com.example.duia.olqbank.bean.BaseModle;
import com.example.duia.olqbank.bean.Callback_bean;
import com.example.duia.olqbank.bean.Callback_login;
import com.example.duia.olqbank.bean.Mobile;
import com.example.duia.olqbank.bean.PushMessageInfo;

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
