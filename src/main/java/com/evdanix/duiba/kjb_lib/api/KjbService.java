/*
 * Declares the forum server's calls for Retrofit. Each call is a POST to a path under the client's
 * base address, sent as form fields or as multipart parts with query parameters. Each answer is
 * wrapped in BaseModle, whose state ApiCallback checks. Some paths are declared twice or three
 * times under different method names; those share a request and differ only in name.
 */
package com.evdanix.duiba.kjb_lib.api;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.duiba.kjb_lib.entity.CategoryAppType;
import com.evdanix.duiba.kjb_lib.entity.CategoryForTeacher;
import com.evdanix.duiba.kjb_lib.entity.CustomTopicBean;
import com.evdanix.duiba.kjb_lib.entity.KjbLibInitInfo;
import com.evdanix.duiba.kjb_lib.entity.MyCollect;
import com.evdanix.duiba.kjb_lib.entity.MyReply;
import com.evdanix.duiba.kjb_lib.entity.MyTopic;
import com.evdanix.duiba.kjb_lib.entity.PostsContent;
import com.evdanix.duiba.kjb_lib.entity.Topic;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/** The forum server's calls. */
public interface KjbService {

	/** The group of the app and sku, with its boards. */
	@FormUrlEncoded
	@POST("bbs/init")
	Call<BaseModle<KjbLibInitInfo>> init(@Field("appType") int appType, @Field("skuId") int skuId);

	/**
	 * The boards of one group for an app type.
	 */
	@FormUrlEncoded
	@POST("bbs/getCategories")
	Call<BaseModle<List<CategoryAppType>>> getCategories(@Field("appType") int appType, @Field("groupId") int groupId);

	/**
	 * Each map key becomes a form field name. Retrofit throws on a null value in the map, so
	 * callers must leave such keys out.
	 */
	@FormUrlEncoded
	@POST("bbs/getTopicList")
	Call<BaseModle<List<Topic>>> getTopicList(@FieldMap Map<String, String> params);

	/**
	 * Every field is sent as text. Retrofit leaves out a field whose value is null, so a null
	 * argument drops that filter from the request.
	 */
	@FormUrlEncoded
	@POST("bbs/getHomeworkTopics")
	Call<BaseModle<List<Topic>>> getHomeworkTopics(@Field("userId") String userId, @Field("type") String type,
			@Field("pageSize") String pageSize, @Field("pageIndex") String pageIndex, @Field("groupId") String groupId,
			@Field("light") String light, @Field("top") String top, @Field("teacherId") String teacherId,
			@Field("categoryId") String categoryId);

	/**
	 * The fields go through a map, so the same null-value rule as getTopicList holds.
	 */
	@FormUrlEncoded
	@POST("bbs/getTeachers")
	Call<BaseModle<CategoryForTeacher>> getTeachers(@FieldMap Map<String, String> params);

	/**
	 * A page of topics for a banner; paging is by pageSize and pageIndex as text.
	 */
	@FormUrlEncoded
	@POST("bbs/getCustomTopics")
	Call<BaseModle<CustomTopicBean>> getCustomTopics(@Field("type") String type, @Field("pageSize") String pageSize,
			@Field("pageIndex") String pageIndex, @Field("bannerId") String bannerId);

	/**
	 * Shares its path with getUserTopics, which sends the same request under another name.
	 */
	@FormUrlEncoded
	@POST("bbs/getMyTopics")
	Call<BaseModle<List<MyTopic>>> getMyTopics(@FieldMap Map<String, String> params);

	/**
	 * The answer body is a bare count wrapped in BaseModle.
	 */
	@FormUrlEncoded
	@POST("bbs/getUserTopicNum")
	Call<BaseModle<Integer>> getUserTopicNum(@FieldMap Map<String, String> params);

	/**
	 * The same path and fields as getMyTopics.
	 */
	@FormUrlEncoded
	@POST("bbs/getMyTopics")
	Call<BaseModle<List<MyTopic>>> getUserTopics(@FieldMap Map<String, String> params);

	/**
	 * The user's collected topics, a page at a time as the map's fields set.
	 */
	@FormUrlEncoded
	@POST("bbs/getMyCollects")
	Call<BaseModle<List<MyCollect>>> getMyCollects(@FieldMap Map<String, String> params);

	/**
	 * Collects a topic; cancelCollect below undoes it on its own path.
	 */
	@FormUrlEncoded
	@POST("bbs/collectTopic")
	Call<BaseModle<Integer>> collectTopic(@Field("userId") String userId, @Field("topicId") String topicId);

	/**
	 * Takes the same two fields as collectTopic.
	 */
	@FormUrlEncoded
	@POST("bbs/cancelCollect")
	Call<BaseModle<Integer>> cancelCollect(@Field("userId") String userId, @Field("topicId") String topicId);

	/**
	 * The map's keys pick which replies and which page come back.
	 */
	@FormUrlEncoded
	@POST("bbs/getReplies")
	Call<BaseModle<List<MyReply>>> getReplies(@FieldMap Map<String, String> params);

	/**
	 * Takes its fields from a map, so the null-value rule holds here too.
	 */
	@FormUrlEncoded
	@POST("bbs/clearReplies")
	Call<BaseModle<Integer>> clearReplies(@FieldMap Map<String, String> params);

	/**
	 * Records a user's visit to a topic.
	 */
	@FormUrlEncoded
	@POST("bbs/visitTopic")
	Call<BaseModle<Integer>> visitTopic(@Field("userId") String userId, @Field("topicId") String topicId);

	/**
	 * Here the ids are int fields, not text as elsewhere; both are sent as the number's digits.
	 */
	@FormUrlEncoded
	@POST("bbs/getTopicDetail")
	Call<BaseModle<PostsContent>> getTopicDetail(@Field("userId") int userId, @Field("topicId") int topicId);

	/**
	 * type is sent as given with the user and topic.
	 */
	@FormUrlEncoded
	@POST("bbs/zanTopic")
	Call<BaseModle<Integer>> zanTopic(@Field("userId") String userId, @Field("topicId") String topicId,
			@Field("type") String type);

	/**
	 * Null fields are left out of the form, so a plain reply may pass null for replyId, floorNo,
	 * paperId and questionCount.
	 */
	@FormUrlEncoded
	@POST("bbs/replyTopic")
	Call<BaseModle<Integer>> replyTopic(@Field("userId") String userId, @Field("topicId") String topicId,
			@Field("content") String content, @Field("sources") String sources, @Field("replyType") String replyType,
			@Field("replyId") String replyId, @Field("floorNo") String floorNo, @Field("paperId") String paperId,
			@Field("questionCount") String questionCount, @Field("appType") String appType);

	/**
	 * The map's entries go into the URL query and each file becomes one part. Retrofit uses each
	 * part-map key as the part's name.
	 */
	@Multipart
	@POST("bbs/uploadReplyPics")
	Call<BaseModle<Integer>> uploadReplyPics(@QueryMap Map<String, String> params, @PartMap Map<String, RequestBody> files);

	/**
	 * Retrofit writes the part's Content-Disposition as form-data; name="<value>". The embedded
	 * quotes close the name at "file" and add a filename of voice.aac, so the server sees a file
	 * upload.
	 */
	@Multipart
	@POST("bbs/uploadReplyVoice")
	Call<BaseModle<Integer>> uploadReplyVoice(@QueryMap Map<String, String> params,
			@Part("file\"; filename=\"voice.aac") RequestBody file);

	/**
	 * A new topic on a board; sources, typeNum and sourceType are sent as given.
	 */
	@FormUrlEncoded
	@POST("bbs/addTopic")
	Call<BaseModle<Integer>> addTopic(@Field("userId") String userId, @Field("title") String title,
			@Field("content") String content, @Field("categoryId") String categoryId, @Field("sources") String sources,
			@Field("typeNum") String typeNum, @Field("sourceType") String sourceType);

	/**
	 * Shares its path and fields with publishTopic.
	 */
	@FormUrlEncoded
	@POST("bbs/addShareTopic")
	Call<BaseModle<Integer>> addShareTopic(@Field("userId") String userId, @Field("title") String title,
			@Field("content") String content, @Field("categoryId") String categoryId, @Field("sources") String sources,
			@Field("groupId") String groupId, @Field("appType") String appType);

	/**
	 * The same request as addShareTopic under another name.
	 */
	@FormUrlEncoded
	@POST("bbs/addShareTopic")
	Call<BaseModle<Integer>> publishTopic(@Field("userId") String userId, @Field("title") String title,
			@Field("content") String content, @Field("categoryId") String categoryId, @Field("sources") String sources,
			@Field("groupId") String groupId, @Field("appType") String appType);

	/**
	 * The answer carries a String, unlike the reply uploads' Integer. uploadFile and uploadFiles
	 * send the same request.
	 */
	@Multipart
	@POST("bbs/uploadPics")
	Call<BaseModle<String>> uploadPics(@QueryMap Map<String, String> params, @PartMap Map<String, RequestBody> files);

	/**
	 * The same path and parts as uploadPics.
	 */
	@Multipart
	@POST("bbs/uploadPics")
	Call<BaseModle<String>> uploadFile(@QueryMap Map<String, String> params, @PartMap Map<String, RequestBody> files);

	/**
	 * The same path and parts as uploadPics.
	 */
	@Multipart
	@POST("bbs/uploadPics")
	Call<BaseModle<String>> uploadFiles(@QueryMap Map<String, String> params, @PartMap Map<String, RequestBody> files);

	/**
	 * Uses the same part-name quoting as uploadReplyVoice, so the server receives a file named
	 * voice.aac.
	 */
	@Multipart
	@POST("bbs/uploadVoice")
	Call<BaseModle<Integer>> uploadVoice(@QueryMap Map<String, String> params,
			@Part("file\"; filename=\"voice.aac") RequestBody file);
}
