/*
 * Declares the daily exercise endpoints as Retrofit form posts, each returning its payload wrapped
 * in BaseModle. Every field is a string, so callers convert ids and numbers before calling.
 * getService, getInstance and create all return the one instance from Holder, which builds it
 * against the current server address and parses replies with Gson.
 */
package com.evdanix.duiba.everyday_exercise.api;

import android.content.Context;

import com.evdanix.duiba.everyday_exercise.entity.AnswerResInfo;
import com.evdanix.duiba.everyday_exercise.entity.EveryPraticeCallWarList;
import com.evdanix.duiba.everyday_exercise.entity.PaperByDate;
import com.evdanix.duiba.everyday_exercise.entity.UserScore;
import com.evdanix.duiba.kjb_lib.api.ApiClient;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.example.duia.olqbank.bean.EveryPraticeCallWarFirst;

import java.util.List;

import app.config.ServerSetting;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The daily exercise's calls on the forum server (the papers, the answers, the results and the
 * duels); callers reach the one service as getService, getInstance or create.
 */
public interface ExerciseApi {

	static ExerciseApi getService(Context context) {
		return Holder.get();
	}

	static ExerciseApi getInstance(Context context) {
		return Holder.get();
	}

	static ExerciseApi create(Context context) {
		return Holder.get();
	}

	/** The user's answers with the paper and its questions; three screens call it by three names. */
	@FormUrlEncoded
	@POST("exe/getPaperAnswers")
	Call<BaseModle<AnswerResInfo>> getPaperAnswers(@Field("userId") String userId, @Field("paperId") String paperId);

	/**
	 * The same endpoint and reply as getPaperAnswers, under another name.
	 */
	@FormUrlEncoded
	@POST("exe/getPaperAnswers")
	Call<BaseModle<AnswerResInfo>> getAnswerInfo(@Field("userId") String userId, @Field("paperId") String paperId);

	@FormUrlEncoded
	@POST("exe/getPaperAnswers")
	Call<BaseModle<AnswerResInfo>> getAnswerResult(@Field("userId") String userId, @Field("paperId") String paperId);

	/** The paper of a day (yyyy-MM-dd) of the group. */
	@FormUrlEncoded
	@POST("exe/getPaperByDate")
	Call<BaseModle<PaperByDate>> getPaperByDate(@Field("groupId") String groupId, @Field("userId") String userId,
			@Field("date") String date);

	/** Hands the answers in: "id=A_id=B C", with the seconds used. */
	@FormUrlEncoded
	@POST("exe/submitAnswers")
	Call<BaseModle<Integer>> submitAnswers(@Field("userId") String userId, @Field("paperId") String paperId,
			@Field("useTime") String useTime, @Field("answers") String answers);

	/**
	 * The user's result on the paper, read through UserScore.getUserResult.
	 */
	@FormUrlEncoded
	@POST("exe/getUserScore")
	Call<BaseModle<UserScore>> getUserScore(@Field("userId") String userId, @Field("paperId") String paperId);

	/** The group's papers, newest first, with the user's state on each. */
	@FormUrlEncoded
	@POST("exe/getPapers")
	Call<BaseModle<List<EveryPraticeCallWarFirst>>> getCallWarList(@Field("groupId") String groupId,
			@Field("userId") String userId, @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

	/** The users who answered a paper and can be called to a duel. */
	@FormUrlEncoded
	@POST("exe/getCallWarList")
	Call<BaseModle<List<EveryPraticeCallWarList>>> getCallWarList(@Field("groupId") String groupId,
			@Field("userId") String userId, @Field("paperId") String paperId, @Field("type") String type,
			@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

	/**
	 * The same endpoint and fields as the six-field getCallWarList; pageIndex selects a later
	 * page.
	 */
	@FormUrlEncoded
	@POST("exe/getCallWarList")
	Call<BaseModle<List<EveryPraticeCallWarList>>> getCallWarListMore(@Field("groupId") String groupId,
			@Field("userId") String userId, @Field("paperId") String paperId, @Field("type") String type,
			@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

	/** Signs the user up for the duels of a paper; answers the user's duel number. */
	@FormUrlEncoded
	@POST("exe/signUp")
	Call<BaseModle<Integer>> signUp(@Field("groupId") String groupId, @Field("userId") String userId,
			@Field("paperId") String paperId);

	/**
	 * duelNum is the caller's number from signUp, and toDuelNum is the called user's duelNum from
	 * the call-war list.
	 */
	@FormUrlEncoded
	@POST("exe/sendCallWar")
	Call<BaseModle<Integer>> sendCallWar(@Field("duelNum") String duelNum, @Field("toDuelNum") String toDuelNum);

	/** The forum topic where a paper is talked over, 0 when there is none. */
	@FormUrlEncoded
	@POST("exe/getTopicId")
	Call<BaseModle<Integer>> getTopicId(@Field("paperId") String paperId, @Field("groupId") String groupId);

	/**
	 * Caches one service per base address; when ServerSetting.url returns a different address, the
	 * next get rebuilds the service for it.
	 */
	final class Holder {
		private static ExerciseApi service;
		private static String serviceUrl;

		/**
		 * synchronized, so two threads cannot build two services, or store the address of one
		 * build with the service of another.
		 */
		static synchronized ExerciseApi get() {
			String url = ServerSetting.url(ApiClient.BASE_URL);
			if (service == null || !url.equals(serviceUrl)) {
				// Retrofit rejects a base URL that does not end in "/"; each annotation's relative
				// path is resolved against it, so "exe/getPapers" becomes base + "exe/getPapers".
				service = new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create())
						.build().create(ExerciseApi.class);
				serviceUrl = url;
			}
			return service;
		}
	}
}
