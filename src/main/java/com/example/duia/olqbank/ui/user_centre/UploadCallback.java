/*
 * Passes the result of the avatar upload call to the user centre. Any parsed reply goes to
 * handleLoginCallback, while a missing body or a network failure ends in onUploadFailed.
 */
package com.example.duia.olqbank.ui.user_centre;

import com.example.duia.olqbank.bean.Callback_login;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Hands the answer to the avatar upload back to the user centre. */
class UploadCallback implements Callback<Callback_login> {
    private final OlqbankUserCentre activity;

    UploadCallback(OlqbankUserCentre activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Callback_login> call, Response<Callback_login> response) {
        // In Retrofit, body() is null for a non-2xx reply or an empty body, so both of those count
        // as failures.
        if (response.body() == null) {
            activity.onUploadFailed();
        } else {
            activity.handleLoginCallback(response.body());
        }
    }

    @Override
    public void onFailure(Call<Callback_login> call, Throwable t) {
        activity.onUploadFailed();
    }
}
