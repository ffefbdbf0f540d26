/*
 * Opens the about screen and taps the feedback row, then the privacy text. After each tap it
 * checks which activity the application was asked to start.
 */
package com.example.duia.olqbank.ui.user_centre;

import static org.junit.Assert.assertEquals;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.duia.olqbank.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class OlqbankAboutActivityTest {

    @Test
    public void feedbackAndPrivacyOpenTheirScreens() {
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        OlqbankAboutActivity activity = Robolectric.setupActivity(OlqbankAboutActivity.class);

        activity.findViewById(R.id.ll_tucao).performClick();
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // intent from the privacy tap.
        assertEquals(UmengFeedBackActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.tv_yssm).performClick();
        assertEquals(OlqbankPrivarcyActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
