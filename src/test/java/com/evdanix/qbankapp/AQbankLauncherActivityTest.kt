/*
 * Drives the launcher screen under Robolectric through both answers to its privacy dialog. Each
 * test launches the activity with a launcher intent and finds the dialog among the child fragments
 * of the activity's fragments. It then clicks one of the dialog's buttons and drains the main
 * looper, so posted work runs before the assertions. Agreeing must grant permission, run the
 * privacy initializer and start the main screen. Refusing must end the process with status 0 and
 * leave everything uninitialised.
 */
package com.evdanix.qbankapp

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.evdanix.privacyguide.PrivacyManager
import com.facebook.soloader.SoLoader
import com.evdanix.tool_core.helper.AppStateHelper
import config.ApiConfig
import duia.duiaapp.login.core.view.PrivacyGuideDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class AQbankLauncherActivityTest {

    private fun launch(): ActivityController<AQbankLauncherActivity> {
        SoLoader.setInTestMode() // consent runs initApp, which starts Fresco
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), AQbankLauncherActivity::class.java)
        val controller = Robolectric.buildActivity(AQbankLauncherActivity::class.java, intent).setup()
        // setup() leaves messages posted during creation in the queue; idling the main looper lets
        // the dialog be added before dialog() looks for it.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    /**
     * Searches only one level down, in the child fragment managers of the activity's fragments;
     * single() throws if there is no dialog or more than one, so the test fails here rather than
     * at an assertion.
     */
    private fun dialog(activity: AQbankLauncherActivity) =
        activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<PrivacyGuideDialog>().single()

    @Test
    fun agreeingToThePrivacyStatementRunsInitAppAndOpensTheMainScreen() {
        val activity = launch().get()
        val view = dialog(activity).requireView()
        assertEquals("用户协议与隐私政策", view.findViewById<TextView>(R.id.tv_privacy_title)!!.text.toString())
        // Confirms the initializer has not run before consent, so the later true can only come
        // from the agree click.
        assertFalse(PrivacyManager.instance.initializer!!.isInitialized)
        view.findViewById<TextView>(R.id.tv_privacy_agree)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(AppStateHelper.hasPermission())
        assertTrue(PrivacyManager.instance.initializer!!.isInitialized)
        assertEquals(9, ApiConfig.getInstance().appType)
        assertEquals(
            AQbankMainActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className
        )
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusingExitsWithoutInitialising() {
        val activity = launch().get()
        var exitStatus: Int? = null
        // The security manager records the exit status and throws, so the refuse handler's
        // System.exit stops there instead of ending the test JVM; checkPermission is overridden
        // empty so every other check passes.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exitStatus = status
                throw SecurityException("exit")
            }
        })
        try {
            dialog(activity).requireView().findViewById<TextView>(R.id.tv_privacy_refuse)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            // Cleared in finally so a failing click does not leave exits blocked for later tests
            // in the same JVM.
            System.setSecurityManager(null)
        }
        assertEquals(0, exitStatus)
        assertFalse(AppStateHelper.hasPermission())
        assertFalse(PrivacyManager.instance.initializer!!.isInitialized)
        // No started activity means the refuse path opened nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
