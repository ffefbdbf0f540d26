/*
 * Exercises RecordHistoryUtils on the app's database through DB: saving replay progress per video
 * id, the version update, lookup and deletion. HistoryRecord rows are counted directly to show
 * that saving again for the same id does not add a row.
 */
package com.evdanix.living_sdk.living.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evdanix.living_sdk.living.cache.HistoryRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordHistoryUtilsTest {

    @Test
    public void aReplayKeepsOneProgressAndTheVersionUpdateMarksUnsetOnesWatched() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RecordHistoryUtils.saveHistory(app, "v1", 30, 600);
        RecordHistoryUtils.saveHistory(app, "v1", 90, 600);
        RecordHistoryUtils.saveHistory(app, "v2", 0, 300);
        // Three saves give two rows. The second save for v1 replaces the first, and the lookup
        // returns its progress of 90.
        assertEquals(2, DB.getDB(app).findAll(HistoryRecord.class).size());
        assertEquals(90, RecordHistoryUtils.getHistoryRecord(app, "v1").getProgress());

        RecordHistoryUtils.visonUpdate(app);
        // v2 was saved with progress 0 and length 300; after visonUpdate its progress reads 300,
        // its full length.
        assertEquals(300, RecordHistoryUtils.getHistoryRecord(app, "v2").getProgress());

        RecordHistoryUtils.deleteHistoryRecord(app, "v1");
        // After deletion, the lookup for v1 returns null instead of a record.
        assertNull(RecordHistoryUtils.getHistoryRecord(app, "v1"));
    }
}
