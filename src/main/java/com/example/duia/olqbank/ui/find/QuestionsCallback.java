/*
 * Receives the reply to a topic-list request and passes it to OlqbankMyQuesActivity. The list is
 * stored in the activity's myTopics field, and then an empty message to its handler starts the
 * redraw. On both success and failure, myTopics is assigned before the message is sent, so the
 * handler always finds a list.
 */
package com.example.duia.olqbank.ui.find;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.example.duia.olqbank.bean.Olqban_kjbTopic;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Takes the user's questions from the forum server into the screen; a failed call shows none. */
class QuestionsCallback implements Callback<BaseModle<List<Olqban_kjbTopic>>> {
    private final OlqbankMyQuesActivity activity;

    QuestionsCallback(OlqbankMyQuesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseModle<List<Olqban_kjbTopic>>> call, Response<BaseModle<List<Olqban_kjbTopic>>> response) {
        BaseModle<List<Olqban_kjbTopic>> body = response.body();
        // Success means a body with state 0 and a non-null result list. A missing body, any other
        // state or a null list all become an empty list, so the screen shows no questions instead
        // of failing.
        activity.myTopics = body != null && body.getState() == 0 && body.getResInfo() != null
                ? body.getResInfo() : new ArrayList<Olqban_kjbTopic>();
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onFailure(Call<BaseModle<List<Olqban_kjbTopic>>> call, Throwable t) {
        activity.myTopics = new ArrayList<Olqban_kjbTopic>();
        activity.handler.sendEmptyMessage(0);
    }
}
