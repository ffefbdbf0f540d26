package com.example.administrator.circle_of_friends.api;

import com.example.administrator.circle_of_friends.bean.Cricle_addBg;
import com.example.administrator.circle_of_friends.bean.Cricle_setBg;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The friends circle's server calls. */
public interface CircleService {

    /** Stores the user's header background, 1-based. */
    @FormUrlEncoded
    @POST("circle/setBackground")
    Call<Cricle_setBg> setBackground(@Field("userId") int userId, @Field("appBg") int appBg);

    @FormUrlEncoded
    @POST("circle/getBackground")
    Call<Cricle_addBg> getBackground(@Field("userId") int userId);

    /** Marks one reply to the user as read. */
    @FormUrlEncoded
    @POST("circle/getReplyState")
    Call<Cricle_addBg> getReplyState(@Field("replyId") int replyId);
}
