/*
 * Appends the ranking path and query to the current server address: groupId 5 and userId 7 give
 * base + "exe/ranking?groupId=5&userId=7".
 */
package com.evdanix.duiba.everyday_exercise.api;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.api.ApiClient;

import app.config.ServerSetting;

/** The address of the daily exercise's ranking page of a group, seen by a user. */
public class RankingPageBuilder {
	public static String buildUrl(Context context, int groupId, int userId) {
		return ServerSetting.url(ApiClient.BASE_URL) + "exe/ranking?groupId=" + groupId + "&userId=" + userId;
	}
}
