/*
 * Robolectric tests of the settings, about, sister-app and exam-date screens: each clicks views
 * and checks preferences, the UserSession login state, started intents or toasts. PreferenceUtils
 * and UserSession outlive a single activity, so a value saved by one screen can be read back by a
 * new instance within the same test. The exam-date screen stores the days left as a string under
 * "MyCount" and then starts AreaPickerActivity. It refuses past dates and dates more than two
 * years out, and it can also take its date from a DatePickerDialog.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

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

    /**
     * The logout confirmation is a PopupWindow, not a dialog, so its buttons are reached through
     * the content view of the latest popup the shadow application recorded.
     */
    private PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void pushToggleIsStored() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.rl_setting_01).performClick();
        // The default passed here is the opposite of the expected value, so the assertion only
        // passes if the click actually stored false. The same trick is used in reverse after the
        // second click.
        assertFalse(PreferenceUtils.getBoolean(activity, "is_alert_open_class", true));
        activity.findViewById(R.id.rl_setting_01).performClick();
        assertTrue(PreferenceUtils.getBoolean(activity, "is_alert_open_class", false));
    }

    @Test
    public void confirmingLogoutLogsOutAndCancelDoesNot() {
        // A logged-in user is needed so that logging out has a visible effect on isLogin.
        UserSession.login(9, "tok", "13800000000", "li", "", 0);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.quit_bt).performClick();
        // Cancel is tried first; the second click on quit_bt opens a fresh popup, which
        // latestPopup then returns.
        latestPopup().getContentView().findViewById(R.id.pop_concel_tv).performClick();
        assertTrue(UserSession.isLogin());

        activity.findViewById(R.id.quit_bt).performClick();
        latestPopup().getContentView().findViewById(R.id.pop_confirm_tv).performClick();
        assertFalse(UserSession.isLogin());
        // Confirming also finishes the settings screen, not just the session.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutOpensThePrivacyStatement() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.tv_yssm).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NormalWebViewActivity.class.getName(), started.getComponent().getClassName());
        // Only the path suffix is checked, so the host part of the address may vary.
        assertTrue(started.getStringExtra("url").endsWith("/mobileApp/showYs"));
    }

    @Test
    public void sisterAppPageFromHomeShowsTheTitleAppAndListsOtherApps() {
        // The "from" extra set to HomeActivity decides which app name the page shows as its title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuiaActivity.class).putExtra("from", "HomeActivity");
        DuiaActivity activity = Robolectric.buildActivity(DuiaActivity.class, intent).setup().get();
        assertEquals("会计职称随身学", ((TextView) activity.findViewById(R.id.tv_show_name)).getText().toString());
        activity.findViewById(R.id.tv_other_app).performClick();
        assertEquals(Olqbank_productActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void examDateGivesTheDaysLeftAndWithTheAreaIsShownAgain() {
        UserSession.login(9, "tok", "13800000000", "li", "", 0);
        Calendar exam = Calendar.getInstance();
        // Ten days ahead, so the saved count must be the string "10"; the inline picker takes the
        // month zero-based, as Calendar gives it.
        exam.add(Calendar.DATE, 10);
        AlertTimeActivity activity = Robolectric.buildActivity(AlertTimeActivity.class).setup().get();
        ((DatePicker) activity.findViewById(R.id.date_picker)).updateDate(
                exam.get(Calendar.YEAR), exam.get(Calendar.MONTH), exam.get(Calendar.DATE));
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("10", PreferenceUtils.getString(activity, "MyCount", ""));

        // Saving starts the area picker; its intent is replayed into a real AreaPickerActivity so
        // that screen's confirm can be exercised.
        Intent next = shadowOf(activity).getNextStartedActivity();
        AreaPickerActivity picker = Robolectric.buildActivity(AreaPickerActivity.class, next).setup().get();
        picker.findViewById(R.id.tv_bar_right).performClick();
        assertTrue(picker.isFinishing());

        // A fresh AlertTimeActivity reads the saved date back into its picker; only the month and
        // day are compared.
        DatePicker shown = (DatePicker) Robolectric.buildActivity(AlertTimeActivity.class).setup().get()
                .findViewById(R.id.date_picker);
        assertEquals(exam.get(Calendar.MONTH), shown.getMonth());
        assertEquals(exam.get(Calendar.DATE), shown.getDayOfMonth());
    }

    @Test
    public void examDateInThePastOrBeyondTwoYearsIsRefused() {
        AlertTimeActivity activity = Robolectric.buildActivity(AlertTimeActivity.class).setup().get();
        DatePicker picker = activity.findViewById(R.id.date_picker);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("亲，设置日期已过，请重新选择", ShadowToast.getTextOfLatestToast());
        // The date is now yesterday plus three years, which lies beyond the two-year limit and
        // gives the second refusal.
        day.add(Calendar.YEAR, 3);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("亲，两年以后考试吗？还是选个靠谱的日子吧", ShadowToast.getTextOfLatestToast());
        // Neither refused save may move on to the area picker, so no activity was started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void examTimePickedInTheExamTimeModuleIsSavedAsTheExamDate() {
        Calendar exam = Calendar.getInstance();
        exam.add(Calendar.DATE, 20);
        AlertTimeActivity activity = Robolectric.buildActivity(AlertTimeActivity.class).setup().get();
        // btn_time opens a DatePickerDialog; its positive button copies the chosen date into the
        // inline picker, and idling lets any posted work finish before the picker is read.
        activity.findViewById(R.id.btn_time).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(exam.get(Calendar.YEAR), exam.get(Calendar.MONTH), exam.get(Calendar.DATE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(exam.get(Calendar.DATE), ((DatePicker) activity.findViewById(R.id.date_picker)).getDayOfMonth());
        activity.findViewById(R.id.btn_save).performClick();
        // Twenty days ahead gives "20", showing that the dialog's date and not the picker's
        // initial value was saved.
        assertEquals("20", PreferenceUtils.getString(activity, "MyCount", ""));
    }
}
