/*
 * Follows a wrong answer from a chapter paper into the wrong-answer review screen.
 * OlqbankAnswerActivity is opened on chapter paper 1001, option A is tapped on the first two
 * question pages, and the paper is committed. The test waits for that screen to finish before
 * opening OlqbankErrorJLActivity. There it moves to the second ViewPager page, where the chapter
 * entry shows a count of 1. Clicking the entry starts a review with the wrong title's id.
 */
package com.example.duia.olqbank.ui.find;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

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
public class OlqbankErrorJLActivityTest {

    @Test
    public void aTitleAnsweredWronglyInAChapterIsListedForReview() throws Exception {
        // The user, sku and subject must be set before the answer screen starts, because both
        // screens read them to scope the stored answers.
        SignedInUser.signIn(7, "li", "pw");
        UserSession.getVersionInfo().setSkuCode(1);
        UserSession.getVersionInfo().setSubjectCode(1);
        OlqbankAnswerActivity answering = Robolectric.buildActivity(OlqbankAnswerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OlqbankAnswerActivity.class)
                        .putExtra("paperid", 1001).putExtra("title_type", "chapter")).setup().get();
        // Each question page has its options tagged by letter. Answering A on both pages leaves
        // one wrong title, 10012, as the later assertions show.
        answering.getSupportFragmentManager().getFragments().get(0).getView().findViewWithTag("A").performClick();
        answering.getSupportFragmentManager().getFragments().get(1).getView().findViewWithTag("A").performClick();
        // Committing saves the result, and the answer screen finishes afterwards, so the loop uses
        // isFinishing to know the save has ended.
        answering.findViewById(R.id.no_kaodan_commit).performClick();
        for (int i = 0; i < 100 && !answering.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        OlqbankErrorJLActivity activity = Robolectric.setupActivity(OlqbankErrorJLActivity.class);
        ((ViewPager) activity.findViewById(R.id.viewpager_error)).setCurrentItem(1);
        ViewGroup chapterPage = (ViewGroup) activity.favoritePage.getView();
        // The paper's label is the first child of the page's first row.
        TextView paper = (TextView) ((ViewGroup) chapterPage.getChildAt(0)).getChildAt(0);
        assertEquals("总论 章节练习（1）", paper.getText().toString());
        paper.performClick();
        Intent review = Shadows.shadowOf(activity).getNextStartedActivity();
        // The review is opened in chapter wrong-answer mode with only the wrongly answered title,
        // 10012.
        assertEquals("chapter_xiaomiewrong", review.getStringExtra("title_type"));
        assertEquals(new ArrayList<Integer>(Arrays.asList(10012)), review.getIntegerArrayListExtra("array"));
    }
}
