package duia.duiaapp.login.core.net;

import app.config.ServerSetting;
import com.evdanix.tool_core.helper.UrlHelper;

import duia.duiaapp.login.core.model.UserInfoEntity;
import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The login server: sign in by password or SMS code, send codes, verify a device, reset or change the
 * password. Served from the app's base domain.
 */
public interface LoginApi {

    /** codeType: 1 SMS, 2 voice call; scene tells the server what the code is for (11 login, 3 password). */
    @FormUrlEncoded
    @POST("login/sendCode")
    Observable<LoginResponse<String>> sendCode(@Field("mobile") String mobile, @Field("codeType") int codeType,
                                               @Field("scene") int scene);

    @FormUrlEncoded
    @POST("login/password")
    Observable<LoginResponse<UserInfoEntity>> loginByPassword(@Field("mobile") String mobile,
                                                              @Field("password") String password);

    /** The answer's mobile comes Base64-encoded. */
    @FormUrlEncoded
    @POST("login/code")
    Observable<LoginResponse<UserInfoEntity>> loginByCode(@Field("mobile") String mobile, @Field("code") String code);

    @FormUrlEncoded
    @POST("login/verifyDevice")
    Observable<LoginResponse<UserInfoEntity>> verifyDevice(@Field("mobile") String mobile, @Field("code") String code);

    @FormUrlEncoded
    @POST("user/resetPassword")
    Observable<LoginResponse<String>> resetPassword(@Field("mobile") String mobile, @Field("password") String password,
                                                    @Field("code") String code);

    @FormUrlEncoded
    @POST("user/updatePassword")
    Observable<LoginResponse<String>> updatePassword(@Field("mobile") String mobile, @Field("password") String password,
                                                     @Field("code") String code);

    class Factory {
        private static LoginApi api;

        public static synchronized LoginApi get() {
            if (api == null) {
                api = new Retrofit.Builder()
                        .baseUrl(ServerSetting.url(UrlHelper.getBaseDomain()))
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(LoginApi.class);
            }
            return api;
        }
    }
}
