/*
 * Checks the score-prediction screen. Three finished papers are stored for the signed-in user
 * through Userpaper_Dao, and the screen's second page shows their average. Clicking the challenge
 * button opens a popup, and choosing its left option raises the difficulty code held in
 * UserSession from 1 to 2.
 */
package com.example.duia.olqbank.ui.find;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.SignedInUser;
import com.example.duia.olqbank.bean.Userpaper;
import com.example.duia.olqbank.db.Userpaper_Dao;
import com.example.duia.olqbank.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class OlqbankScroeYuCeActivityTest {

    @Test
    public void aGoodAverageOverThreePapersOffersTheHarderLevel() {
        SignedInUser.signIn(7, "li", "pw");
        UserSession.getVersionInfo().setSkuCode(1);
        UserSession.getVersionInfo().setSubjectCode(1);
        // The difficulty starts at 1, so the final assertion of 2 shows that the popup choice
        // moved it up one level.
        UserSession.getVersionInfo().setDifficultyCode(1);
        // The average of these scores is (60 + 70 + 80) / 3 = 70, which is the number the page
        // must show.
        int[] scores = {60, 70, 80};
        for (int i = 0; i < scores.length; i++) {
            // Each paper gets a different negative id (-1, -2, -3) and a different value 1000 + i,
            // and scores[i] is its score.
            Userpaper paper = new Userpaper(-1 - i, 1, "会计基础", 1, 2001, 7, 0L, 1000L + i, 0, 100, 2, scores[i], 0, 0, 3, -1, "", "", "topic");
            new Userpaper_Dao(RuntimeEnvironment.getApplication()).saveBy_userpaper(paper);
        }

        OlqbankScroeYuCeActivity activity = Robolectric.setupActivity(OlqbankScroeYuCeActivity.class);
        // The challenge row is the first child of the view provided by the activity's secondPage
        // fragment; its first child is the average label and its second is the button.
        ViewGroup challenge = (ViewGroup) ((ViewGroup) activity.secondPage.getView()).getChildAt(0);
        assertEquals("近期平均分：70", ((TextView) challenge.getChildAt(0)).getText().toString());
        challenge.getChildAt(1).performClick();
        // The popup is not held by the test, so it is fetched as the application's latest
        // PopupWindow.
        PopupWindow dialog = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        dialog.getContentView().findViewById(R.id.pop_left_tv).performClick();
        assertEquals(2, UserSession.getVersionInfo().getDifficultyCode());
    }
}
