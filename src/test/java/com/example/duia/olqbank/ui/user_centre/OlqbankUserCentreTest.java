package com.example.duia.olqbank.ui.user_centre;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.SignedInUser;
import com.example.duia.olqbank.bean.Users;
import com.example.duia.olqbank.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class OlqbankUserCentreTest {

    @Test
    public void theSignedInUserIsShown() {
        Users ann = SignedInUser.signIn(7, "ann", "secret1");
        ann.setRegistDate("2016-03-01");
        UserSession.save(ann, RuntimeEnvironment.getApplication());
        OlqbankUserCentre centre = Robolectric.setupActivity(OlqbankUserCentre_.class);

        assertEquals("ann", ((TextView) centre.findViewById(R.id.tv_usercenter_name)).getText().toString());
        assertEquals("2016-03-01,我们邂逅", ((TextView) centre.findViewById(R.id.tv_regist_date)).getText().toString());
        assertEquals(View.GONE, centre.findViewById(R.id.ll_center_no_login).getVisibility());
    }

    @Test
    public void nobodySignedInIsOfferedTheLogin() {
        SignedInUser.signIn(7, "ann", null);
        UserSession.logout(RuntimeEnvironment.getApplication());
        OlqbankUserCentre centre = Robolectric.setupActivity(OlqbankUserCentre_.class);

        centre.findViewById(R.id.ll_center_no_login).performClick();
        assertEquals(OlqbankLoginActivity_.class.getName(),
                Shadows.shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }
}
