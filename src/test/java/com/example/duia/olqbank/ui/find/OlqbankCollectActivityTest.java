/*
 * Follows a collected title from the answer screen into the collection list. A signed-in user with
 * sku and subject codes chooses the local question data. Collecting the current title in
 * OlqbankAnswerActivity writes the record that OlqbankCollectActivity later groups under its exam
 * point. Clicking a child row then starts the answer screen in "collect" mode, passing the
 * collected title ids.
 */
package com.example.duia.olqbank.ui.find;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListView;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OlqbankCollectActivityTest {

    @Test
    public void aTitleCollectedWhileAnsweringIsListedUnderItsExamPoint() throws Exception {
        // User 7 and sku 1, subject 1 must be set before the answer screen starts, because that
        // screen reads them to pick the paper data and the owner of the collection.
        SignedInUser.signIn(7, "li", "pw");
        UserSession.getVersionInfo().setSkuCode(1);
        UserSession.getVersionInfo().setSubjectCode(1);
        OlqbankAnswerActivity answering = Robolectric.buildActivity(OlqbankAnswerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OlqbankAnswerActivity.class)
                        .putExtra("paperid", 1001).putExtra("title_type", "chapter")).setup().get();
        TextView collect = (TextView) answering.collectPopup.getContentView();
        // The popup's text only becomes the "collect" label once the title has loaded, so the test
        // waits for it before clicking.
        for (int i = 0; i < 100 && !"收藏此题".contentEquals(collect.getText()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        collect.performClick();
        ShadowLooper.idleMainLooper();
        // The label switching to the cancel wording shows that the collection was recorded.
        assertEquals("取消收藏", collect.getText().toString());

        OlqbankCollectActivity activity = Robolectric.setupActivity(OlqbankCollectActivity.class);
        ExpandableListView list = activity.findViewById(R.id.list);
        // The group header shows the exam point name with a count of 1, matching the single title
        // collected above.
        assertEquals("总论（1）", ((TextView) list.getExpandableListAdapter().getGroupView(0, true, null, list)).getText().toString());
        list.expandGroup(0);
        // After group 0 is expanded, flat position 0 is the group and position 1 is its first
        // child, so the click lands on the collected title.
        list.performItemClick(null, 1, list.getExpandableListAdapter().getChildId(0, 0));
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("collect", opened.getStringExtra("title_type"));
        // The answer screen is opened with the ids of the collected titles, here only 10011.
        assertEquals(new ArrayList<Integer>(Arrays.asList(10011)), opened.getIntegerArrayListExtra("array"));
    }
}
