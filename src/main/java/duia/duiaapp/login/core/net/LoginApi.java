package duia.duiaapp.login.core.net;

import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.core.model.UserInfoEntity;
import io.reactivex.Observable;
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
        public static LoginApi get() {
            return ServiceGenerator.getService(LoginApi.class);
        }
    }
}
