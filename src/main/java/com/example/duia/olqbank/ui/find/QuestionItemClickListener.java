/*
 * Opens NewsDetailActivity for the tapped question and passes its id as "topicId".
 */
package com.example.duia.olqbank.ui.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evdanix.kj.kjb.activity.topic.NewsDetailActivity;

/** A tapped question opens in the forum's topic page, with its answers. */
class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    private final OlqbankMyQuesActivity activity;

    QuestionItemClickListener(OlqbankMyQuesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        // position indexes activity.myTopics directly, so that list must be in the same order as
        // the list view's items; the id parameter is not used.
        intent.putExtra("topicId", activity.myTopics.get(position).getId());
        activity.startActivity(intent);
    }
}
