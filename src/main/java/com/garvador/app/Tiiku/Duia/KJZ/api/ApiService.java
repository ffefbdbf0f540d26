package com.garvador.app.Tiiku.Duia.KJZ.api;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.me.presenter.MePresenterImpl;
import com.garvador.app.Tiiku.Duia.KJZ.bean.AdvertisingVo;
import com.garvador.app.Tiiku.Duia.KJZ.bean.AnswerBean;
import com.garvador.app.Tiiku.Duia.KJZ.bean.BigMainBean;
import com.garvador.app.Tiiku.Duia.KJZ.bean.EliteBean;
import com.garvador.app.Tiiku.Duia.KJZ.bean.OrderForGoods;
import com.garvador.app.Tiiku.Duia.KJZ.bean.ShareContentVo;
import com.garvador.app.Tiiku.Duia.KJZ.bean.VideoVo;

import java.util.List;
import java.util.Map;

import duia.duiaapp.login.core.model.UserInfoEntity;
import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 随身学的接口
 */
public interface ApiService {

    /** 给用户下一个商品的订单 */
    @FormUrlEncoded
    @POST("order/createOrder")
    Call<BaseModle<OrderForGoods>> createOrder(@Field("userId") String userId, @Field("comId") String comId);

    /** 一处分享的内容 */
    @GET("share/content")
    Call<BaseModle<ShareContentVo>> getShareContent(@Query("type") int type);

    /** 改昵称、密码和邮箱（手机号登录时value是手机号），回答改后的用户 */
    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<BaseModle<UserInfoEntity>> updateUserInfo(@Field("id") String id, @Field("value") String value,
                                                         @Field("password") String password,
                                                         @Field("userName") String userName,
                                                         @Field("picUrl") String picUrl);

    /** 上传头像：参数里是用户id，请求体是图片 */
    @POST("user/uploadHeadImage")
    Observable<BaseModle<UserInfoEntity>> uploadHeadImage(@QueryMap Map<String, String> params,
                                                          @Body RequestBody image);

    /** 一类应用的项目（sku）列表 */
    @GET("sku/list")
    Call<BaseModle<List<BigMainBean>>> getSkuList(@Query("skuType") int skuType);

    /** 首页：项目的考试干货帖，第page页 */
    @GET("home/eliteTopic")
    Observable<BaseModle<List<EliteBean>>> getEliteTopic(@Query("userId") int userId, @Query("sku") int sku,
                                                         @Query("page") int page);

    /** 首页：项目的论坛答疑，置顶的一组在前 */
    @GET("home/answerTopic")
    Observable<BaseModle<List<List<AnswerBean>>>> getAnswerTopic(@Query("userId") int userId, @Query("sku") int sku);

    /** 首页：项目的视频课 */
    @GET("home/courseList")
    Observable<BaseModle<List<VideoVo>>> getCourseList(@Query("sku") int sku, @Query("page") int page);

    /** 首页：项目的广告位 */
    @GET("home/banner")
    Observable<BaseModle<AdvertisingVo>> getBanner(@Query("sku") int sku);

    /** 用户在项目里的学习情况：本周哪几天学过、做过的题数（skuId、userId） */
    @GET("user/learnData")
    Observable<BaseModle<MePresenterImpl.LearnData>> getLearnData(@QueryMap Map<String, String> params);
}
