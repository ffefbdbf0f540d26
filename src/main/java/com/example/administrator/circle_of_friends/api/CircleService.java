/*
 * Declares the circle's server calls for Retrofit. Each is a form-encoded POST relative to the
 * client's base address, and Gson turns each answer body into the bean type named in its Call.
 * Only the @Field strings reach the server, so Java parameter names can change freely, but a
 * changed field string changes the request.
 */
package com.example.administrator.circle_of_friends.api;

import com.example.administrator.circle_of_friends.bean.Cricle_addBg;
import com.example.administrator.circle_of_friends.bean.Cricle_setBg;
import com.example.administrator.circle_of_friends.bean.FriendsTopic;
import com.example.administrator.circle_of_friends.bean.ReplaysCount;
import com.example.administrator.circle_of_friends.bean.ReplyTopic;
import com.example.administrator.circle_of_friends.bean.TopicParticulars;
import com.example.administrator.circle_of_friends.bean.UpTopic;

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

    /**
     * Reads the background stored for userId, which setBackground writes.
     */
    @FormUrlEncoded
    @POST("circle/getBackground")
    Call<Cricle_addBg> getBackground(@Field("userId") int userId);

    /** Marks one reply to the user as read. */
    @FormUrlEncoded
    @POST("circle/getReplyState")
    Call<Cricle_addBg> getReplyState(@Field("replyId") int replyId);

    /** The feed of the circle (appType), newest first, each post with its replySize latest replies. */
    @FormUrlEncoded
    @POST("circle/getTopics")
    Call<FriendsTopic> getTopics(@Field("userId") int userId, @Field("type") int type, @Field("pageSize") int pageSize,
                                 @Field("pageIndex") int pageIndex, @Field("appType") int appType, @Field("replySize") int replySize);

    /** The posts of one user (userId) as the signed-in user (myUserId) sees them. */
    @FormUrlEncoded
    @POST("circle/getOtherTopics")
    Call<FriendsTopic> getOtherTopics(@Field("userId") int userId, @Field("type") int type, @Field("pageSize") int pageSize,
                                      @Field("pageIndex") int pageIndex, @Field("appType") int appType,
                                      @Field("replySize") int replySize, @Field("myUserId") int myUserId);

    /** How many replies to the user are unread, and who wrote the last. */
    @FormUrlEncoded
    @POST("circle/getReplyCount")
    Call<ReplaysCount> getReplyCount(@Field("userId") int userId, @Field("appType") int appType);

    /**
     * Loads one post, topicId, as userId sees it. The answer's resInfo carries the post, and type
     * is sent exactly as passed.
     */
    @FormUrlEncoded
    @POST("circle/getTopicParticulars")
    Call<TopicParticulars> getTopicParticulars(@Field("userId") int userId, @Field("topicId") int topicId, @Field("type") int type);

    /** A page of a post's replies, newest first. */
    @FormUrlEncoded
    @POST("circle/getReplyTopic")
    Call<ReplyTopic> getReplyTopic(@Field("userId") int userId, @Field("topicId") int topicId, @Field("pageSize") int pageSize,
                                   @Field("pageIndex") int pageIndex);

    /**
     * Adds userId's like to topicId. cancelUpTopic takes the same fields and undoes it, and both
     * answer with an UpTopic state.
     */
    @FormUrlEncoded
    @POST("circle/upTopic")
    Call<UpTopic> upTopic(@Field("userId") int userId, @Field("topicId") int topicId);

    @FormUrlEncoded
    @POST("circle/cancelUpTopic")
    Call<UpTopic> cancelUpTopic(@Field("userId") int userId, @Field("topicId") int topicId);

    /** A comment on the post; the answer's resInfo is the new reply's id. */
    @FormUrlEncoded
    @POST("circle/replyTopic")
    Call<UpTopic> replyTopic(@Field("userId") int userId, @Field("topicId") int topicId, @Field("content") String content,
                             @Field("appType") int appType, @Field("platform") int platform);

    /** A reply to one user (toUserId) under the post. */
    @FormUrlEncoded
    @POST("circle/replyUser")
    Call<UpTopic> replyUser(@Field("userId") int userId, @Field("topicId") int topicId, @Field("toUserId") String toUserId,
                            @Field("content") String content, @Field("appType") int appType, @Field("platform") int platform);
}
