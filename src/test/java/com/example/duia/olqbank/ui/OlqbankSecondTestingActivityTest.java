/*
 * Opens the second-level exam point pager for parent 1, named 总论. It checks the page counter and
 * the progress text, and that a card's action starts practice on that exam point.
 */
package com.example.duia.olqbank.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.SignedInUser;
import com.example.duia.olqbank.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class OlqbankSecondTestingActivityTest {

    @Test
    public void theExamPointsOfAChapterOpenTheirPractice() {
        SignedInUser.signIn(7, "li", "pw");
        UserSession.getVersionInfo().setSkuCode(1);
        UserSession.getVersionInfo().setSubjectCode(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OlqbankSecondTestingActivity.class)
                .putExtra("exampoint_parent_id", 1).putExtra("first_exampoint_name", "总论");
        OlqbankSecondTestingActivity activity = Robolectric.buildActivity(OlqbankSecondTestingActivity.class, intent).setup().get();
        // Parent 1 has two second-level points, so the pager reads 1/2. Progress is 0/2 for a user
        // with no practice yet.
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.olqbank_tv_pager_num)).getText().toString());
        assertEquals("学习进度  0/2", ((TextView) activity.findViewById(R.id.olqbank_tv_progress)).getText().toString());

        ViewPager pager = activity.findViewById(R.id.olqbank_vp_secondtesting);
        // The first card is the pager's first child. Its first child shows the point's name and
        // its third child starts the practice.
        ViewGroup card = (ViewGroup) pager.getChildAt(0);
        assertEquals("会计的概念与目标", ((TextView) card.getChildAt(0)).getText().toString());
        card.getChildAt(2).performClick();
        Intent practice = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("testing", practice.getStringExtra("title_type"));
        // The intent carries type testing and second_exampoint_id 11. These are the same extras
        // the exam point practice in OlqbankAnswerActivityTest is built with.
        assertEquals(11, practice.getIntExtra("second_exampoint_id", 0));
    }
}
