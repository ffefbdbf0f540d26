/*
 * Shows that a paper left part-way through is listed for resuming. One of the two questions of
 * chapter paper 1001 is answered, then the answer screen is driven through pause, stop and
 * destroy. OlqbankNoFinishActivity must then show a row with the paper's progress, and clicking it
 * restarts the answer screen on the same paper in chapter mode.
 */
package com.example.duia.olqbank.ui.find;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.SignedInUser;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.ui.OlqbankAnswerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OlqbankNoFinishActivityTest {

    @Test
    public void aPaperLeftHalfDoneIsListedAndReopens() {
        // The user, sku and subject must be set first, because the unfinished-paper list is read
        // for that user and subject.
        SignedInUser.signIn(7, "li", "pw");
        UserSession.getVersionInfo().setSkuCode(1);
        UserSession.getVersionInfo().setSubjectCode(1);
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), OlqbankAnswerActivity.class)
                .putExtra("paperid", 1001).putExtra("title_type", "chapter");
        ActivityController<OlqbankAnswerActivity> answering = Robolectric.buildActivity(OlqbankAnswerActivity.class, answer).setup();
        // Only the first question page is answered, so the paper ends with 1 of its 2 questions
        // done.
        answering.get().getSupportFragmentManager().getFragments().get(0).getView().findViewWithTag("A").performClick();
        answering.pause().stop().destroy();   // leaving the paper keeps what was answered

        OlqbankNoFinishActivity activity = Robolectric.setupActivity(OlqbankNoFinishActivity.class);
        ListView list = activity.findViewById(R.id.list);
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        // The row shows the practice type, the paper name and the progress as done/total, here
        // 1/2.
        assertEquals("[章节练习] 总论 章节练习  已做 1/2 题", row.getText().toString());

        list.performItemClick(row, 0, 0);
        Intent reopened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("chapter", reopened.getStringExtra("title_type"));
        // The reopened screen gets the same paperid and title_type that were used to open the
        // paper originally.
        assertEquals(1001, reopened.getIntExtra("paperid", 0));
    }
}
