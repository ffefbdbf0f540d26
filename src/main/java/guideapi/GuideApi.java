package guideapi;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 规划师微信小程序的接口（GhsWxMiniRepository）：答复为 {code, data}，code 200 为成功。
 */
public interface GuideApi {

    /** 规划师营销落地页小程序的原始ID（data） */
    @GET("wxMini/originalId")
    Observable<ResponseBody> getMiniProgramOriginalId();

    /** 用户是否已咨询过规划师（data 为 true/false）；params 为加密后的 {mobile, platform, appType} */
    @GET("wxMini/consultation")
    Observable<ResponseBody> getConsultation(@Query(value = "params", encoded = true) String params, @Query("time") long time);
}
