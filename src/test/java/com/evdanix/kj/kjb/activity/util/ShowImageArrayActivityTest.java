/*
 * Checks the two picture viewers, which are built from the same intent: three image paths under
 * imgUriArray and a start index of 1 under vagerIndex. The array viewer must open on page 1 with
 * the matching dot checked, move the dot when the page changes, and close when its main layout is
 * tapped. The local viewer must close on back. waitFinished polls up to 100 times, 10 ms apart,
 * draining the main looper so that a finish queued there also runs.
 */
package com.evdanix.kj.kjb.activity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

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

    /**
     * Takes the viewer class so both activities get identical extras. The index key vagerIndex is
     * used exactly as written.
     */
    private static Intent pictures(Class<?> viewer) {
        return new Intent(RuntimeEnvironment.getApplication(), viewer)
                .putStringArrayListExtra("imgUriArray", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg")))
                .putExtra("vagerIndex", 1);
    }

    private static void waitFinished(android.app.Activity activity) throws InterruptedException {
        // Waits about one second at most and does not fail by itself; the caller asserts
        // afterwards.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void opensAtTheGivenPictureAndTheDotFollowsThePage() throws Exception {
        AppStateHelper.grantPermission();
        ShowImageArrayActivity activity = Robolectric.buildActivity(ShowImageArrayActivity.class, pictures(ShowImageArrayActivity.class)).setup().get();
        ViewPager pager = activity.findViewById(R.id.ioc_viewpager);
        RadioGroup dots = activity.findViewById(R.id.viewGroup);
        assertEquals(1, pager.getCurrentItem());
        // The dot at index 1 is checked, matching the start index.
        assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
        // There is no idling between the page change and the check, so the dot must follow the
        // page at once.
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) dots.getChildAt(2)).isChecked());

        activity.findViewById(R.id.layout_main).performClick();
        waitFinished(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheLocalPictureViewer() throws Exception {
        AppStateHelper.grantPermission();
        ShowLocalPicListActivity activity = Robolectric.buildActivity(ShowLocalPicListActivity.class, pictures(ShowLocalPicListActivity.class)).setup().get();
        activity.onBackPressed();
        waitFinished(activity);
        assertTrue(activity.isFinishing());
    }
}
