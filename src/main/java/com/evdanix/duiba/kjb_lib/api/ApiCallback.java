/*
 * Turns Retrofit's two callbacks into success, failure and finish calls for the forum requests.
 */
package com.evdanix.duiba.kjb_lib.api;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answers a forum request on the main thread: onSuccess with the body when the server says state 0,
 * else the failure callback (callers override it as onFailure, onFail or onError). onFinish runs
 * after either. A cancelled request calls nothing.
 */
public abstract class ApiCallback<T> implements Callback<T> {
	protected final Context context;

	public ApiCallback(Context context) {
		this.context = context;
	}

	public abstract void onSuccess(T body);

	/**
	 * The failure names chain onFailure to onFail to onError. Overriding one level cuts off the
	 * levels below it unless the override calls super.
	 */
	public void onFailure() {
		onFail();
	}

	public void onFail() {
		onError();
	}

	public void onError() {
	}

	public void onFinish() {
	}

	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		T body = response.body();
		// Success needs an HTTP 2xx, a non-null body and, when the body is a BaseModle, state 0;
		// any other body passes on HTTP alone. A 200 with state 1 goes to onFailure.
		if (response.isSuccessful() && body != null
				&& (!(body instanceof BaseModle) || ((BaseModle<?>) body).getState() == 0)) {
			onSuccess(body);
		} else {
			onFailure();
		}
		onFinish();
	}

	@Override
	public void onFailure(Call<T> call, Throwable t) {
		// A cancelled call, as cancelled by BaseActivity.onDestroy, gets neither onFailure nor
		// onFinish.
		if (!call.isCanceled()) {
			onFailure();
			onFinish();
		}
	}
}
