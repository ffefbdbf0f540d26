/*
 * Opens the chapter list titled 章节练习 for sku and subject 1. It checks that the bundled bank yields
 * two chapters, and that clicking the first one starts practice on its paper with the chapter
 * extras.
 */
package com.example.duia.olqbank.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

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
public class OlqbankChapterActivityTest {

    @Test
    public void aChapterOpensItsPracticePaper() {
        SignedInUser.signIn(7, "li", "pw");
        UserSession.getVersionInfo().setSkuCode(1);
        UserSession.getVersionInfo().setSubjectCode(1);
        // The title bar shows the type extra as given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OlqbankChapterActivity.class).putExtra("type", "章节练习");
        OlqbankChapterActivity activity = Robolectric.buildActivity(OlqbankChapterActivity.class, intent).setup().get();
        assertEquals("章节练习", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());

        // The chapter rows sit as the first child of the first child of olqbank_topic. A change to
        // that nesting breaks these casts.
        ViewGroup chapters = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.olqbank_topic)).getChildAt(0);
        chapters = (ViewGroup) chapters.getChildAt(0);
        assertEquals(2, chapters.getChildCount());
        assertEquals("第一章 总论", ((TextView) chapters.getChildAt(0)).getText().toString());
        chapters.getChildAt(0).performClick();
        // The started intent is read from the activity's shadow. If the click started nothing, it
        // would be null and the assertions would throw.
        Intent practice = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(1001, practice.getIntExtra("paperid", 0));
        assertEquals("chapter", practice.getStringExtra("title_type"));
        // Along with paper 1001 and type chapter, the intent carries 102 as next_ChapterId.
        assertEquals(102, practice.getIntExtra("next_ChapterId", 0));
    }
}
