/*
 * Drives the subject-data update screen under Robolectric against a LocalServer seeded with
 * version records. Each test resets the server, grants permission, puts SoLoader in test mode and
 * initialises Utils before the activity starts, because the screen relies on them when it is
 * created. A click on a list row starts a check whose result comes back through the main looper.
 * The tests therefore poll, sleeping 100 ms and idling the looper, for at most 100 rounds until a
 * dialog or toast appears. The first test follows a confirmed update into preferences and the
 * question database, and the second shows a check that finds nothing followed by a retry.
 */
package com.example.duia.olqbank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.blankj.utilcode.util.Utils;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.db.Read_TikuDB;
import com.example.duia.olqbank.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OlqbankUpDateActivityTest {

    @Test
    public void aSubjectsNewerDataIsFetchedIntoTheQuestionDatabase() throws Exception {
        // The seeded record for sku 8 carries version "2" and a script that inserts one
        // sku_subject row with sku 8, which is exactly the version and the single row the final
        // assertions expect.
        LocalServer.get().reset().seed("{\"olqbankDbVersions\":[{\"sku\":8,\"version\":\"2\",\"data_path\":\"tiku/data/8_2.sql\","
                + "\"content\":\"新增真题\",\"script\":\"INSERT INTO sku_subject (id, sku, sku_name, subject_code, subject_name)"
                + " VALUES (10, 8, '会计职称', 1, '初级会计实务');\\n\"}]}");
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        Utils.init(RuntimeEnvironment.getApplication());
        // The pending-update flag for sku 8 is set before the activity reads preferences, so the
        // row at position 1 shows its update icon.
        PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "is_db_update8", true);
        OlqbankUpDateActivity_ activity = Robolectric.setupActivity(OlqbankUpDateActivity_.class);
        ListView list = activity.findViewById(R.id.lv_olqbank_update);
        // The row view is built straight from the adapter because no layout pass has run, so the
        // ListView itself has no child views yet.
        View item = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, item.findViewById(R.id.iv_olqbank_update).getVisibility());

        list.performItemClick(item, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may exist before it holds the confirm button, so the loop waits until
        // tv_update_ok can be found, giving up after about 10 seconds.
        for (int i = 0; i < 100 && (dialog == null || dialog.findViewById(R.id.tv_update_ok) == null); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
        }
        dialog.findViewById(R.id.tv_update_ok).performClick();
        // The dialog closing is the only signal that the download and script run have ended, so
        // the assertions wait for it.
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        // The stored version for sku 8 must now be "2", and the flag must read false even though
        // the default passed is true, which proves it was written. The sku_subject count of 1
        // comes from the seeded INSERT.
        assertEquals("2", PrefUtils.getString(activity, "DBVersion8", ""));
        assertFalse(PrefUtils.getBoolean(activity, "is_db_update8", true));
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(Read_TikuDB.getDB(activity).getDatabase(),
                "sku_subject", "sku=8"));
    }

    @Test
    public void aCheckThatFindsNoDataEndsAndCanBeTriedAgain() throws Exception {
        // The server reference is kept so that data can be seeded between the two clicks without
        // restarting the activity.
        LocalServer server = LocalServer.get().reset();
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        Utils.init(RuntimeEnvironment.getApplication());
        PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "is_db_update1", true);
        OlqbankUpDateActivity_ activity = Robolectric.setupActivity(OlqbankUpDateActivity_.class);
        ListView list = activity.findViewById(R.id.lv_olqbank_update);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The empty server has no record for sku 1, so the check ends in a toast instead of a
        // dialog.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        // Seeding a version "3" record for sku 1 after the failed check shows that the same row
        // can start a fresh check.
        server.seed("{\"olqbankDbVersions\":[{\"sku\":1,\"version\":\"3\",\"data_path\":\"tiku/data/1_3.sql\",\"content\":\"新题\"}]}");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog dialog = null;
        // This loop waits for a dialog that holds tv_update_content, which is where the seeded
        // content text is shown.
        for (int i = 0; i < 100 && (dialog == null || dialog.findViewById(R.id.tv_update_content) == null); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertEquals("新题", ((android.widget.TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
    }
}
