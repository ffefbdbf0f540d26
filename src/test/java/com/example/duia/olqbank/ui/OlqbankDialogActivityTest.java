/*
 * Opens the rating dialog and checks that its OK button opens this package's store page, records
 * the answer and closes the dialog.
 */
package com.example.duia.olqbank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class OlqbankDialogActivityTest {

    @Test
    public void ratingOpensTheMarketAndRemembersTheAnswer() {
        AppStateHelper.grantPermission();
        OlqbankDialogActivity activity = Robolectric.setupActivity(OlqbankDialogActivity.class);

        activity.findViewById(R.id.ok).performClick();

        Intent market = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
        assertEquals("OK", PrefUtils.getString(activity, "haoping_state", null));
        assertTrue(activity.isFinishing());
    }
}
