package com.evdanix.kj.kjb.api;

import android.os.Handler;
import android.os.Message;

import com.evdanix.kj.kjb.entity.MyReply;
import com.evdanix.kj.kjb.entity.MyTopic;
import com.evdanix.kj.kjb.entity.User;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import app.config.ServerSetting;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The older forum's server calls. Each answers on the given Handler: what is the call (the
 * constants below), arg1 is 1 when the server answered state 0 and 0 otherwise, obj the data.
 */
public class ApiClient {
	public static final String BASE_URL = "http://kjb.api.example/";
	public static final int USER_INFO = 1;
	public static final int USER_TOPICS = 2;
	public static final int MY_REPLIES = 3;

	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final Gson GSON = new Gson();

	public void getUserInfo(int userId, Handler handler) {
		post("kjb/getUserInfo", USER_INFO, User.class, handler, "userId", userId);
	}

	public void getUserTopics(int userId, int pageSize, int pageNo, Handler handler) {
		post("kjb/getUserTopics", USER_TOPICS, new TypeToken<List<MyTopic>>() {}.getType(), handler,
				"userId", userId, "pageSize", pageSize, "pageNo", pageNo);
	}

	public void requestMyReplies(int userId, int appType, int pageSize, int pageNo, Handler handler) {
		post("kjb/getReplies", MY_REPLIES, new TypeToken<List<MyReply>>() {}.getType(), handler,
				"userId", userId, "appType", appType, "pageSize", pageSize, "pageNo", pageNo);
	}

	private void post(String path, final int what, final Type type, final Handler handler, Object... fields) {
		FormBody.Builder form = new FormBody.Builder();
		for (int i = 0; i < fields.length; i += 2) {
			form.add(String.valueOf(fields[i]), String.valueOf(fields[i + 1]));
		}
		Request request = new Request.Builder().url(ServerSetting.url(BASE_URL) + path).post(form.build()).build();
		CLIENT.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				handler.sendMessage(Message.obtain(handler, what, 0, 0, null));
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Object data = null;
				int ok = 0;
				try {
					JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
					if (answer.get("state").getAsInt() == 0) {
						JsonElement resInfo = answer.get("resInfo");
						data = resInfo == null || resInfo.isJsonNull() ? null : GSON.fromJson(resInfo, type);
						ok = 1;
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				} finally {
					response.close();
				}
				handler.sendMessage(Message.obtain(handler, what, ok, 0, data));
			}
		});
	}
}
