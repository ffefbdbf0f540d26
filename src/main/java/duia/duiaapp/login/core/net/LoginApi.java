/*
 * Declares the login server's form endpoints for Retrofit. Every call returns an RxJava2
 * Observable of LoginResponse, and nothing is sent until the Observable is subscribed. For the
 * sign-in, verify and register calls resInfo is the user; for the rest it is a string whose
 * meaning depends on the endpoint. Some flows need two calls in order: checkCode's answer is the
 * securityCode that register or resetPasswordBySecurity takes. registerThirdUser is the only
 * multipart call: every field goes as a RequestBody part and the avatar as a file part. Factory
 * builds one shared instance on first use.
 */
package duia.duiaapp.login.core.net;

import app.config.ServerSetting;
import com.evdanix.tool_core.helper.UrlHelper;

import duia.duiaapp.login.core.model.UserInfoEntity;
import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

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

    /**
     * On state 0, resInfo is the UserInfoEntity that Gson builds from the answer.
     */
    @FormUrlEncoded
    @POST("login/password")
    Observable<LoginResponse<UserInfoEntity>> loginByPassword(@Field("mobile") String mobile,
                                                              @Field("password") String password);

    /** The answer's mobile comes Base64-encoded. */
    @FormUrlEncoded
    @POST("login/code")
    Observable<LoginResponse<UserInfoEntity>> loginByCode(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * Sends the mobile and an SMS code to verify this device, and like the sign-in calls its
     * answer carries the user.
     */
    @FormUrlEncoded
    @POST("login/verifyDevice")
    Observable<LoginResponse<UserInfoEntity>> verifyDevice(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * Resets with mobile, new password and SMS code in a single call, so unlike
     * resetPasswordBySecurity it needs no checkCode step first.
     */
    @FormUrlEncoded
    @POST("user/resetPassword")
    Observable<LoginResponse<String>> resetPassword(@Field("mobile") String mobile, @Field("password") String password,
                                                    @Field("code") String code);

    /**
     * Takes the same three fields as resetPassword but posts them to user/updatePassword.
     */
    @FormUrlEncoded
    @POST("user/updatePassword")
    Observable<LoginResponse<String>> updatePassword(@Field("mobile") String mobile, @Field("password") String password,
                                                     @Field("code") String code);

    /** Checks a code without signing in; the answer is the security code that resetPasswordBySecurity takes. */
    @FormUrlEncoded
    @POST("user/checkCode")
    Observable<LoginResponse<String>> checkCode(@Field("mobile") String mobile, @Field("code") String code,
                                                @Field("scene") int scene);

    /**
     * No SMS code is sent with this call; the securityCode takes its place.
     */
    @FormUrlEncoded
    @POST("user/resetPasswordBySecurity")
    Observable<LoginResponse<String>> resetPasswordBySecurity(@Field("mobile") String mobile,
                                                              @Field("password") String password,
                                                              @Field("securityCode") String securityCode);

    /**
     * Works from the user id and the old password rather than mobile and code, so the caller needs
     * a signed-in user's id.
     */
    @FormUrlEncoded
    @POST("user/changePassword")
    Observable<LoginResponse<String>> changePassword(@Field("userId") int userId, @Field("oldPassword") String oldPassword,
                                                     @Field("newPassword") String newPassword);

    /** A free nickname answers ok; a taken one is refused with free ones as "[a, b, c]". */
    @FormUrlEncoded
    @POST("user/checkNick")
    Observable<LoginResponse<String>> checkNick(@Field("nick") String nick);

    /** Makes the account (securityCode from checkCode) and signs it in. */
    @FormUrlEncoded
    @POST("user/register")
    Observable<LoginResponse<UserInfoEntity>> register(@Field("mobile") String mobile, @Field("password") String password,
                                                       @Field("securityCode") String securityCode,
                                                       @Field("nick") String nick, @Field("wx") String wx,
                                                       @Field("isPlan") int isPlan);

    /** Binds the number (with the code sent to it) to the user; answers the user's partner id. */
    @FormUrlEncoded
    @POST("user/bindPhone")
    Observable<LoginResponse<String>> bindPhone(@Field("userId") int userId, @Field("mobile") String mobile,
                                                @Field("code") String code);

    /** A taken nickname is refused with free ones as "[a, b, c]". */
    @FormUrlEncoded
    @POST("user/setNick")
    Observable<LoginResponse<String>> setNick(@Field("userId") int userId, @Field("nick") String nick);

    /** Makes an account for a third-party (WeChat) user, with its avatar; thirdKey is what the third party vouches for. */
    @Multipart
    @POST("user/registerThird")
    Observable<LoginResponse<UserInfoEntity>> registerThirdUser(@Part("thirdKey") RequestBody thirdKey,
                                                                @Part("thirdKeyType") RequestBody thirdKeyType,
                                                                @Part("mobile") RequestBody mobile,
                                                                @Part("securityCode") RequestBody securityCode,
                                                                @Part("password") RequestBody password,
                                                                @Part("nick") RequestBody nick, @Part("wx") RequestBody wx,
                                                                @Part("isPlan") RequestBody isPlan,
                                                                @Part MultipartBody.Part photo);

    /**
     * The base URL is read only on the first get(), and later calls reuse that instance, so a base
     * domain changed afterwards takes effect only in a new process.
     */
    class Factory {
        /**
         * Null until the first get(), and static, so every caller shares it.
         */
        private static LoginApi api;

        /**
         * synchronized, so two threads calling get() at the same moment cannot each build an
         * instance.
         */
        public static synchronized LoginApi get() {
            if (api == null) {
                // Gson turns each JSON answer into LoginResponse with the declared resInfo type,
                // and the RxJava2 adapter makes each method return an Observable instead of a
                // Call.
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
