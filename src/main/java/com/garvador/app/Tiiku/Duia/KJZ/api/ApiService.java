package com.garvador.app.Tiiku.Duia.KJZ.api;

import com.garvador.app.Tiiku.Duia.KJZ.bean.BaseModle;
import com.garvador.app.Tiiku.Duia.KJZ.bean.OrderForGoods;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 随身学的接口
 */
public interface ApiService {

    /** 给用户下一个商品的订单 */
    @FormUrlEncoded
    @POST("order/createOrder")
    Call<BaseModle<OrderForGoods>> createOrder(@Field("userId") String userId, @Field("comId") String comId);
}
