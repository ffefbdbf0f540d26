package duia.living.sdk.core.net;

import com.evdanix.tool_core.net.BaseModel;

import duia.living.sdk.living.play.bean.OpenDouyinEntity;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 直播间的接口。
 */
public interface LivingRestApi {

    /** 课程的抖音带货信息 */
    @FormUrlEncoded
    @POST("live/douyinInfo")
    Observable<BaseModel<OpenDouyinEntity>> getDouyinInfo(@Field("courseId") int courseId);
}
