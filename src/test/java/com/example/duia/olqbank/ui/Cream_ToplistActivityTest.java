/*
 * Opens the top-list screen for category 75 against the local test server and checks the subject
 * picker popup. The popup shows once loading finishes, the title bar hides and reopens it, and
 * picking the fourth row switches the title and the category id.
 */
package com.example.duia.olqbank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.Utils;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class Cream_ToplistActivityTest {

    @Test
    public void choosingASubjectShowsItsForum() throws Exception {
        // Resets the local test server before the screen starts loading.
        LocalServer.get().reset();
        AppStateHelper.grantPermission();
        Utils.init(RuntimeEnvironment.getApplication());
        UserSession.init(RuntimeEnvironment.getApplication());
        UserSession.getInstance().setSkuCode(1);
        // The title text comes from the category extra, and 75 is the starting category id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Cream_ToplistActivity.class)
                .putExtra("categoryID", 75).putExtra("category", "会计从业");
        Cream_ToplistActivity activity = Robolectric.buildActivity(Cream_ToplistActivity.class, intent).setup().get();
        assertEquals("会计从业", activity.titleView.getText().toString());

        // Polls up to 100 times, 100 ms apart (about ten seconds), running main-looper work each
        // round, because the popup appears only after loading posts back. If it never appears,
        // popup stays null and the next assertion throws.
        PopupWindow popup = null;
        for (int i = 0; i < 100 && popup == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        assertTrue(popup.isShowing());
        // The first click on the title bar hides the showing popup, and the second opens it again
        // so a row can be picked.
        activity.findViewById(R.id.bar_title_layout).performClick();
        assertFalse(popup.isShowing());
        activity.findViewById(R.id.bar_title_layout).performClick();
        ListView subjects = (ListView) popup.getContentView();
        // Position 3 is the fourth subject, with 3 also passed as the row id. Picking it makes the
        // title 幼儿教师资格证 and sets categoryId to 137.
        subjects.performItemClick(null, 3, 3);

        assertEquals("幼儿教师资格证", activity.titleView.getText().toString());
        assertEquals(137, activity.categoryId);
        // The chosen subject's first page is loaded on a worker thread; wait for it here so that its
        // message is handled in this test, not left on the main looper for the next one.
        for (int i = 0; i < 100 && !popup.isShowing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(popup.isShowing());
    }
}
