/*
 * Keeps one Retrofit KjbService built on the forum server's address as ServerSetting maps it. The
 * service is rebuilt whenever that mapped address changes. getInstance and getApi only forward to
 * getService.
 */
package com.evdanix.duiba.kjb_lib.api;

import android.content.Context;

import app.config.ServerSetting;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The forum server's client; callers reach the one service under three names.
 */
public class ApiClient {
	public static final String BASE_URL = "http://bbs.api.example/";
	/**
	 * The cached service and the address it was built for; both change together under the class
	 * lock.
	 */
	private static KjbService service;
	private static String serviceUrl;

	/**
	 * synchronized so two threads cannot build two services at once. A new service is built only
	 * when the mapped address differs from the one in use.
	 */
	public static synchronized KjbService getService(Context context) {
		String url = ServerSetting.url(BASE_URL);
		if (service == null || !url.equals(serviceUrl)) {
			// Gson turns the JSON bodies into the BaseModle types. Retrofit rejects a base URL
			// whose path does not end in "/".
			service = new Retrofit.Builder().baseUrl(url)
					.addConverterFactory(GsonConverterFactory.create())
					.build().create(KjbService.class);
			serviceUrl = url;
		}
		return service;
	}

	public static KjbService getInstance(Context context) {
		return getService(context);
	}

	public static KjbService getApi(Context context) {
		return getService(context);
	}
}
