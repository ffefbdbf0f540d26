/*
 * Sends the forum's requests with OkHttp and hands each answer back as a Message. Most public
 * methods pass name/value pairs to post, which builds a form POST to the server base plus a path.
 * uploadPictures builds a multipart body instead, and both go through send. send parses the JSON
 * answer on an OkHttp thread, turns resInfo into the requested type with Gson, and posts one
 * message to the caller's Handler, so the answer is handled on that Handler's thread. The client
 * and the Gson instance are static and shared by every ApiClient.
 */
package com.evdanix.kj.kjb.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evdanix.kj.kjb.entity.KjbCategory;
import com.evdanix.kj.kjb.entity.KjbTopic;
import com.evdanix.kj.kjb.entity.MyCollect;
import com.evdanix.kj.kjb.entity.MyReply;
import com.evdanix.kj.kjb.entity.MyTopic;
import com.evdanix.kj.kjb.entity.PostsContent;
import com.evdanix.kj.kjb.entity.User;
import com.evdanix.kj.kjb.net.DataCallback;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import app.config.ServerSetting;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The older forum's server calls. Each answers on the given Handler: what is the call (the
 * constants below), arg1 is 1 when the server answered state 0 and 0 otherwise, obj the data, arg2 what
 * the call names it gives back.
 */
public class ApiClient {
	/**
	 * Every request path and topic page address is appended to ServerSetting.url of this base,
	 * never to the raw value.
	 */
	public static final String BASE_URL = "http://kjb.api.example/";
	/**
	 * Message what codes, which let one Handler tell answers apart. Some calls share a code: the
	 * three board and teacher topic lists all answer TOPICS.
	 */
	public static final int USER_INFO = 1;
	public static final int USER_TOPICS = 2;
	public static final int MY_REPLIES = 3;
	public static final int CLEAR_REPLIES = 4;
	public static final int CATEGORIES = 5;
	public static final int REPLY_STATUS = 6;
	public static final int APP_INFO = 7;
	public static final int COLLECTIONS = 8;
	public static final int CANCEL_COLLECT = 9;
	public static final int BANNER_TOPICS = 10;
	public static final int POSTS_DETAIL = 11;
	public static final int SUBMIT_REPLY = 12;
	public static final int UP_TOPIC = 13;
	public static final int COLLECT_TOPIC = 14;
	/**
	 * Private, because only getPostsContent uses it, and its answer goes to an internal Handler.
	 */
	private static final int POSTS_CONTENT = 15;
	public static final int TOPICS = 16;
	public static final int UPLOAD_PICTURES = 17;
	public static final int SEND_NEWS = 18;
	public static final int PUBLISH_POST = 19;

	/**
	 * One OkHttpClient for all calls, so connections and threads are pooled across requests.
	 */
	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final Gson GSON = new Gson();

	public void getUserInfo(int userId, Handler handler) {
		post("kjb/getUserInfo", USER_INFO, 0, User.class, handler, "userId", userId);
	}

	public void getUserTopics(int userId, int pageSize, int pageNo, Handler handler) {
		// The anonymous TypeToken subclass keeps the generic type List<MyTopic>, which a class
		// literal would lose, so Gson builds MyTopic objects instead of generic maps.
		post("kjb/getUserTopics", USER_TOPICS, 0, new TypeToken<List<MyTopic>>() {}.getType(), handler,
				"userId", userId, "pageSize", pageSize, "pageNo", pageNo);
	}

	public void requestTopics(int userId, int pageSize, int pageNo, Handler handler) {
		getUserTopics(userId, pageSize, pageNo, handler);
	}

	public void requestReplies(int userId, int appType, int pageSize, int pageNo, Handler handler) {
		requestMyReplies(userId, appType, pageSize, pageNo, handler);
	}

	public void requestMyReplies(int userId, int appType, int pageSize, int pageNo, Handler handler) {
		post("kjb/getReplies", MY_REPLIES, 0, new TypeToken<List<MyReply>>() {}.getType(), handler,
				"userId", userId, "appType", appType, "pageSize", pageSize, "pageNo", pageNo);
	}

	public void requestCategories(int groupId, Handler handler) {
		post("kjb/getCategories", CATEGORIES, 0, new TypeToken<List<KjbCategory>>() {}.getType(), handler, "groupId", groupId);
	}

	/** The number of unread replies to the user. */
	public void requestReplyStatus(int userId, Handler handler) {
		post("kjb/getReplyStatus", REPLY_STATUS, 0, Integer.class, handler, "userId", userId);
	}

	/** Tells the server which app the user comes from. */
	public void requestAppInfo(int userId, int appType, Handler handler) {
		post("kjb/appInfo", APP_INFO, 0, Integer.class, handler, "userId", userId, "appType", appType);
	}

	public void requestCollections(int userId, int pageSize, int pageNo, Handler handler) {
		post("kjb/getCollections", COLLECTIONS, 0, new TypeToken<List<MyCollect>>() {}.getType(), handler,
				"userId", userId, "pageSize", pageSize, "pageNo", pageNo);
	}

	/** Answers with the topic id in arg2. */
	public void cancelCollect(int userId, int topicId, Handler handler) {
		// The topic id goes both as a form field and in arg2, so the Handler knows which topic the
		// answer is about without reading obj.
		post("kjb/cancelCollect", CANCEL_COLLECT, topicId, Integer.class, handler, "userId", userId, "topicId", topicId);
	}

	/** One page of a board's topics answered by the teacher teacherId ("0": any teacher). */
	public void getTeacherTopicList(int userId, int type, int pageSize, int pageNo, int appType, String light, String top,
			String teacherId, int categoryId, Handler handler) {
		// Uses the same path and code as getTopicList with teacherId as an extra field, so a
		// Handler cannot tell the two answers apart by what.
		post("kjb/getTopicList", TOPICS, 0, new TypeToken<List<KjbTopic>>() {}.getType(), handler, "userId", userId,
				"pageSize", pageSize, "pageNo", pageNo, "categoryId", categoryId, "teacherId", teacherId);
	}

	/** One page of a board's topics. */
	public void getTopicList(int userId, int type, int pageSize, int pageNo, int appType, int categoryId, int publicType,
			Handler handler) {
		post("kjb/getTopicList", TOPICS, 0, new TypeToken<List<KjbTopic>>() {}.getType(), handler, "userId", userId,
				"pageSize", pageSize, "pageNo", pageNo, "categoryId", categoryId);
	}

	/** One page of the default board's topics. */
	public void getDefaultTopicList(int userId, int pageSize, int pageNo, String categoryId, Handler handler) {
		// post sends every value through String.valueOf, so this String categoryId reaches the
		// server in the same form as the int overloads; a null one is sent as the text null.
		post("kjb/getTopicList", TOPICS, 0, new TypeToken<List<KjbTopic>>() {}.getType(), handler, "userId", userId,
				"pageSize", pageSize, "pageNo", pageNo, "categoryId", categoryId);
	}

	/** One page of the topics of a banner. */
	public void getTopicList(int pageSize, int pageNo, int bannerId, Handler handler) {
		// Uses its own path and code BANNER_TOPICS, so banner pages do not mix with board lists in
		// a shared Handler.
		post("kjb/getBannerTopics", BANNER_TOPICS, 0, new TypeToken<List<KjbTopic>>() {}.getType(), handler,
				"bannerId", bannerId, "pageSize", pageSize, "pageNo", pageNo);
	}

	/** Counts the user's visit to a topic. */
	public void getPostsDetail(int userId, int topicId, Handler handler) {
		post("kjb/visitTopic", POSTS_DETAIL, 0, Integer.class, handler, "userId", userId, "topicId", topicId);
	}

	/** The topic's title and the user's like and collection, to the callback on the main thread. */
	public void getPostsContent(int userId, int topicId, int appType, final DataCallback callback) {
		// A new main-Looper Handler is made for each call, so the callback runs on the main thread
		// whichever thread calls this.
		post("kjb/getPostsContent", POSTS_CONTENT, 0, PostsContent.class, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 1) {
					// onData can receive null when the server answers state 0 without resInfo.
					callback.onData((PostsContent) msg.obj);
				} else {
					callback.onFail();
				}
			}
		}, "userId", userId, "topicId", topicId, "appType", appType);
	}

	/** type 0 replies to the topic, 2 to the reply replyId (under parentId). */
	public void submitReply(int userId, int topicId, String content, int type, int parentId, int replyId, int voiceSeconds,
			int pictures, Handler handler) {
		post("kjb/submitReply", SUBMIT_REPLY, 0, Integer.class, handler, "userId", userId, "topicId", topicId,
				"content", content, "type", type, "parentId", parentId, "replyId", replyId);
	}

	public void upTopic(int userId, int topicId, Handler handler) {
		post("kjb/upTopic", UP_TOPIC, 0, Integer.class, handler, "userId", userId, "topicId", topicId);
	}

	/** Collects (or with collect false, cancels); arg2 of the answer is 1 for a collection. */
	public void collectTopic(int userId, int topicId, boolean collect, Handler handler) {
		// Unlike cancelCollect, cancelling here answers COLLECT_TOPIC with arg2 0 and no topic id,
		// so the Handler must know the topic itself.
		post(collect ? "kjb/collectTopic" : "kjb/cancelCollect", COLLECT_TOPIC, collect ? 1 : 0, Integer.class, handler,
				"userId", userId, "topicId", topicId);
	}

	/** Uploads the pictures of a post; the answer's obj is their names on the server, comma separated. */
	public void uploadPictures(int userId, List<File> files, Handler handler) {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("userId", String.valueOf(userId));
		// Parts are named in list order. Two files give file1 and file2, and count=2 in the query.
		// Every part is labelled image/jpeg whatever the file holds.
		for (int i = 0; i < files.size(); i++) {
			body.addFormDataPart("file" + (i + 1), files.get(i).getName(),
					RequestBody.create(MediaType.parse("image/jpeg"), files.get(i)));
		}
		// The multipart body does not fit post's form fields, so send is called directly; userId
		// goes both as a part and in the query.
		send(new Request.Builder().url(ServerSetting.url(BASE_URL) + "kjb/uploadPictures?userId=" + userId
				+ "&count=" + files.size()).post(body.build()).build(), UPLOAD_PICTURES, 0, String.class, handler);
	}

	/** Posts a topic in the board category; images are the names uploadPictures gave. */
	public void sendNews(int userId, int appType, String title, String content, int category, String images, String audio,
			Handler handler) {
		post("kjb/sendNews", SEND_NEWS, 0, Integer.class, handler, "userId", userId, "appType", appType, "title", title,
				"content", content, "categoryId", category, "images", images, "audio", audio);
	}

	/** Posts to the friends circle (no title); images are the names uploadPictures gave, "" for none. */
	public void publishPost(int userId, int appType, String images, String content, int category, String address,
			String city, Handler handler) {
		// String.valueOf would send a null address or city as the text null, so both are replaced
		// with an empty string first.
		post("kjb/publishPost", PUBLISH_POST, 0, Integer.class, handler, "userId", userId, "appType", appType,
				"images", images, "content", content, "categoryId", category, "address", address == null ? "" : address,
				"city", city == null ? "" : city);
	}

	public void clearReplies(int userId, Handler handler) {
		post("kjb/clearReplies", CLEAR_REPLIES, 0, Integer.class, handler, "userId", userId);
	}

	/**
	 * fields alternate name and value. ("userId", 5, "pageNo", 1) gives userId=5 and pageNo=1,
	 * since every value is sent as String.valueOf text. An odd count makes fields[i + 1] throw
	 * before any request is made.
	 */
	private void post(String path, final int what, final int arg2, final Type type, final Handler handler, Object... fields) {
		FormBody.Builder form = new FormBody.Builder();
		for (int i = 0; i < fields.length; i += 2) {
			form.add(String.valueOf(fields[i]), String.valueOf(fields[i + 1]));
		}
		send(new Request.Builder().url(ServerSetting.url(BASE_URL) + path).post(form.build()).build(), what, arg2, type, handler);
	}

	private void send(Request request, final int what, final int arg2, final Type type, final Handler handler) {
		// enqueue returns at once. The callbacks run on an OkHttp thread, which is why answers go
		// through the Handler.
		CLIENT.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A network failure answers arg1 0 and obj null, the same shape as a call the
				// server refused.
				handler.sendMessage(Message.obtain(handler, what, 0, arg2, null));
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Object data = null;
				int ok = 0;
				try {
					// A missing body, text that is not a JSON object, or a missing state field
					// throws into the catch below and leaves ok at 0.
					JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
					if (answer.get("state").getAsInt() == 0) {
						JsonElement resInfo = answer.get("resInfo");
						// A missing or JSON-null resInfo still counts as success, with obj null.
						data = resInfo == null || resInfo.isJsonNull() ? null : GSON.fromJson(resInfo, type);
						ok = 1;
					}
				} catch (RuntimeException | IOException e) {
					e.printStackTrace();
				} finally {
					// Closing in finally frees the connection even when reading or parsing fails.
					response.close();
				}
				// Exactly one message is sent per response, after the body is closed.
				handler.sendMessage(Message.obtain(handler, what, ok, arg2, data));
			}
		});
	}
}
