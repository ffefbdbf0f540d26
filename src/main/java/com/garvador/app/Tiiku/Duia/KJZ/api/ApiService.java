package com.garvador.app.Tiiku.Duia.KJZ.api;

import com.evdanix.teacher.bean.BaseModle;
import com.garvador.app.Tiiku.Duia.KJZ.bean.OrderForGoods;
import com.garvador.app.Tiiku.Duia.KJZ.bean.ShareContentVo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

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
}
