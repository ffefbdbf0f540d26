/*
 * Drives the picture browser end to end under Robolectric. TopicNavigator.toImageBrowser builds
 * the start intent for three image paths with start index 1. The test takes that intent from the
 * shadow application and launches ShowImageArrayActivity with it. It then checks that the pager,
 * the radio indicators and the tap-to-close layout all agree on that index. Fresco is initialised
 * first, with SoLoader in test mode, because the activity's image views need it when they are
 * inflated.
 */
package com.evdanix.duiba.kjb_lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.duiba.kjb_lib.util.TopicNavigator;
import com.evdanix.qbankapp.R;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShowImageArrayActivityTest {

    @Test
    public void theTappedPictureOfATopicShowsWithItsIndicatorAndATapCloses() {
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        TopicNavigator.toImageBrowser(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("bbs/1.jpg", "bbs/2_sl.jpg", "bbs/3.jpg")), 1);
        // getNextStartedActivity returns the intent that toImageBrowser just fired, so the
        // activity is built with exactly the extras the navigator wrote.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShowImageArrayActivity activity = Robolectric.buildActivity(ShowImageArrayActivity.class, intent).setup().get();

        assertEquals(1, ((ViewPager) activity.findViewById(R.id.ioc_viewpager)).getCurrentItem());
        RadioGroup indicators = activity.findViewById(R.id.viewGroup);
        // There is one indicator per path, so three paths give three radio buttons.
        assertEquals(3, indicators.getChildCount());
        // Index 1 being checked shows that the indicators follow the start index rather than
        // defaulting to the first picture.
        assertTrue(((RadioButton) indicators.getChildAt(1)).isChecked());

        // A tap on the root layout closes the screen, and isFinishing is already true right after
        // the click, with no looper idling.
        activity.findViewById(R.id.layout_main).performClick();
        assertTrue(activity.isFinishing());
    }
}
