/*
 * Taps one difficulty row on the level screen. It checks that the choice is written into the
 * session's version info, as code and name, and that only that row's check mark shows.
 */
package com.example.duia.olqbank.ui.user_centre;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.duia.olqbank.R;
import com.example.duia.olqbank.session.UserSession;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OlqbankChoosediffActivityTest {

    @Test
    public void choosingALevelStoresItForTheSession() {
        AppStateHelper.grantPermission();
        com.facebook.soloader.SoLoader.setInTestMode();
        // Fresco is initialised before setupActivity, since the activity is created and resumed
        // inside that call.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        OlqbankChoosediffActivity activity = Robolectric.setupActivity(OlqbankChoosediffActivity.class);

        activity.findViewById(R.id.rl_choose_df).performClick();

        // The df row is expected to map to code 3 and the name asserted next, and the jc row's
        // check mark must then be hidden.
        assertEquals(3, UserSession.getVersionInfo().getDifficultyCode());
        assertEquals("登峰级", UserSession.getVersionInfo().getDifficultyName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_check_df).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_check_jc).getVisibility());
    }
}
