package com.garvador.app.Tiiku.Duia.KJZ.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.facebook.soloader.SoLoader;
import com.evdanix.tool_core.helper.UserSession;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.TextView;

import com.example.duia.olqbank.ui.user_centre.Olqbank_productActivity;

import duia.duiaapp.login.core.view.NormalWebViewActivity;

/** KJZ settings and about screens. */
@RunWith(RobolectricTestRunner.class)
public class KjzUserCenterTest {

    @Before
    public void setUp() {
        AppStateHelper.grantPermission();
        SoLoader.setInTestMode(); // Robolectric gives the app no native library folder
    }

    private PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void pushToggleIsStored() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.rl_setting_01).performClick();
        assertFalse(PreferenceUtils.getBoolean(activity, "is_alert_open_class", true));
        activity.findViewById(R.id.rl_setting_01).performClick();
        assertTrue(PreferenceUtils.getBoolean(activity, "is_alert_open_class", false));
    }

    @Test
    public void confirmingLogoutLogsOutAndCancelDoesNot() {
        UserSession.login(9, "tok", "13800000000", "li", "", 0);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.quit_bt).performClick();
        latestPopup().getContentView().findViewById(R.id.pop_concel_tv).performClick();
        assertTrue(UserSession.isLogin());

        activity.findViewById(R.id.quit_bt).performClick();
        latestPopup().getContentView().findViewById(R.id.pop_confirm_tv).performClick();
        assertFalse(UserSession.isLogin());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutOpensThePrivacyStatement() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.tv_yssm).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NormalWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url").endsWith("/mobileApp/showYs"));
    }

    @Test
    public void sisterAppPageFromHomeShowsTheTitleAppAndListsOtherApps() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuiaActivity.class).putExtra("from", "HomeActivity");
        DuiaActivity activity = Robolectric.buildActivity(DuiaActivity.class, intent).setup().get();
        assertEquals("会计职称随身学", ((TextView) activity.findViewById(R.id.tv_show_name)).getText().toString());
        activity.findViewById(R.id.tv_other_app).performClick();
        assertEquals(Olqbank_productActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
