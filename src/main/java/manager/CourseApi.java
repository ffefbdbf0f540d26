/*
 * Retrofit declarations for the course center, called through CourseManager's shared instance;
 * every call returns an RxJava Observable wrapping ApiResult, whose data is the list or object
 * named in the signature.
 */
package manager;

import java.util.ArrayList;

import com.evdanix.tool_core.entity.OpenClassesEntity;

import io.reactivex.Observable;
import model.ApiResult;
import model.BannerItem;
import model.CourseItem;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 课程中心接口。
 */
public interface CourseApi {

    /** type 1 专题课, 0 系统班 */
    @GET("course/list")
    Observable<ApiResult<ArrayList<CourseItem>>> getCourseList(@Query("sku") int sku, @Query("type") int type);

    /**
     * Banners for one ad position of an app and SKU, on a given platform.
     */
    @GET("course/banners")
    Observable<ApiResult<ArrayList<BannerItem>>> getBannerList(@Query("appId") int appId, @Query("sku") int sku, @Query("position") int position, @Query("platform") int platform);

    /** sku 的推荐课程 */
    @GET("course/suggest")
    Observable<ApiResult<ArrayList<CourseItem>>> getSuggestCourses(@Query("sku") int sku, @Query("platform") int platform);

    /**
     * Answers one Promotion, whose id is the only field read from it.
     */
    @GET("course/promotion")
    Observable<ApiResult<Promotion>> getPromotionInfo(@Query("comId") int comId);

    /**
     * Posted as a form: each argument becomes one field named in its annotation, and the answer
     * carries the new order's id and state.
     */
    @FormUrlEncoded
    @POST("order/submit")
    Observable<ApiResult<Payment>> submitOrder(@Field("userId") String userId, @Field("comId") int comId, @Field("payType") String payType,
                                               @Field("couponId") int couponId, @Field("addressId") String addressId, @Field("token") String token,
                                               @Field("name") String name, @Field("mobile") String mobile, @Field("province") String province,
                                               @Field("city") String city, @Field("area") String area, @Field("remark") String remark,
                                               @Field("integral") int integral, @Field("promotionId") int promotionId,
                                               @Field("clientType") int clientType, @Field("appId") int appId, @Field("num") int num);

    /** 直播公开课：今天起的课，state 1 为该用户已预约 */
    @GET("course/publicClasses")
    Observable<ApiResult<ArrayList<OpenClassesEntity>>> getPublicClasses(@Query("sku") int sku, @Query("userId") long userId);

    /** 预约公开课，返回新的预约人数 */
    @FormUrlEncoded
    @POST("course/subscribe")
    Observable<ApiResult<Integer>> requestSubscribe(@Field("id") int id, @Field("type") int type, @Field("userId") long userId);

    /**
     * Answers with the same Payment shape as submitOrder: order id and state.
     */
    @GET("order/status")
    Observable<ApiResult<Payment>> queryOrderStatus(@Query("userId") String userId, @Query("orderId") String orderId);

    /** 一门课的促销（免费报名用） */
    class Promotion {
        /**
         * Filled only by the JSON converter; there is no setter.
         */
        private int id;

        public int getId() {
            return id;
        }
    }

    /** 下单结果：订单号与订单状态 */
    class Payment {
        /**
         * Both fields come only from the server's JSON; the class has no setters.
         */
        private String orderId;
        private String state;

        public String getOrderId() {
            return orderId;
        }

        public String getState() {
            return state;
        }
    }
}
