/*
 * Drives the feedback screen under Robolectric against the in-process LocalServer. A signed-in
 * user types a message and sends it, and the list is expected to grow to two rows, with the second
 * row's reply field holding the typed text. Leaving goes through a confirmation dialog whose
 * positive button is expected to upload a log to the server's olqbankUploads table and finish the
 * screen.
 */
package com.example.duia.olqbank.ui.user_centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class UmengFeedBackActivityTest {

    @Test
    public void aReplyIsShownAndLeavingSendsTheDatabases() throws Exception {
        // Resetting clears rows left by earlier tests, so the polling loop below can only see this
        // test's upload.
        LocalServer server = LocalServer.get().reset();
        // The name "ann" matters: the uploaded key asserted at the end is expected to carry it
        // right after the log_ prefix.
        SignedInUser.signIn(3, "ann", null);
        UmengFeedBackActivity activity = Robolectric.setupActivity(UmengFeedBackActivity.class);

        ((EditText) activity.findViewById(R.id.umeng_fb_send_content)).setText("题目有错");
        activity.findViewById(R.id.fd_send).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.feedbacklistview);
        assertEquals(2, list.getAdapter().getCount());
        TextView reply = list.getAdapter().getView(1, null, list).findViewById(R.id.umeng_fb_reply_content);
        assertEquals("题目有错", reply.getText().toString());

        // Back does not finish the screen directly; it is expected to raise the dialog fetched on
        // the next line.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        List<Map<String, Object>> uploads = server.store().table("olqbankUploads").all();
        // The upload runs off the main thread, so this polls up to 100 times at 100 ms, about 10
        // s. If nothing arrives, uploads.get(0) fails with an index error rather than an assertion
        // message.
        for (int i = 0; i < 100 && uploads.isEmpty(); i++) {
            Thread.sleep(100);
            uploads = server.store().table("olqbankUploads").all();
        }
        assertTrue(String.valueOf(uploads.get(0).get("key")).startsWith("duia-android/log_ann_"));
        assertTrue(activity.isFinishing());
    }
}
