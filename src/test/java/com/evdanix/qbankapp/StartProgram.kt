/*
 * Walks the program from start to the main screen as a user would and prints every visible text,
 * giving a readable trace rather than assertions. It builds the launcher and taps agree on the
 * privacy dialog if one is showing. It then takes the intent the launcher started, builds the main
 * activity from it and taps each visible tab. After every step it idles the main looper and dumps
 * the window and any showing dialog through show(), which relies on texts() and dialogs().
 */
package com.evdanix.qbankapp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.facebook.soloader.SoLoader
import server.LocalServer

/**
 * Starts the program as a user would, with the server replacement running, and prints what each
 * screen shows: the application, the launcher with the privacy statement, consent, then the main
 * screen and each of its tabs. Run: mvn -B test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {

    @Test
    fun start() {
        LocalServer.get()
        SoLoader.setInTestMode() // Robolectric has no native libraries for Fresco
        println("== server: " + System.getProperty(LocalServer.PROPERTY))
        println("== application: " + RuntimeEnvironment.getApplication().javaClass.name)

        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), AQbankLauncherActivity::class.java)
        val launcher = Robolectric.buildActivity(AQbankLauncherActivity::class.java, launch).setup().get()
        idle()
        show(launcher)
        // firstOrNull and the safe calls let the run go on when no dialog is showing; the tap is
        // then skipped.
        val dialog = dialogs(launcher).firstOrNull()
        dialog?.requireView()?.findViewById<View>(R.id.tv_privacy_agree)?.let {
            println("-- tap: " + (it as TextView).text)
            it.performClick()
            idle()
        }

        // Without a started activity the run prints a note and ends; return println compiles
        // because println returns Unit.
        val next = shadowOf(launcher).nextStartedActivity ?: return println("(no screen opened)")
        // Building from the launcher's own intent gives the main screen exactly the extras the
        // launcher passed.
        val main = Robolectric.buildActivity(AQbankMainActivity::class.java, next).setup().get()
        idle()
        show(main)
        listOf(R.id.tv_main_tab_qbank, R.id.tv_main_tab_course, R.id.tv_main_tab_me)
            .map { main.findViewById<TextView>(it)!! }
            .filter { it.visibility == View.VISIBLE }
            .forEach { tab ->
                println("-- tap: " + tab.text)
                tab.performClick()
                idle()
                show(main)
            }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun dialogs(activity: FragmentActivity): List<DialogFragment> {
        // Recurses into every child fragment manager, so dialogs nested at any depth are found;
        // only those whose Dialog is currently showing are kept.
        fun all(fragments: List<Fragment>): List<Fragment> =
            fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        return all(activity.supportFragmentManager.fragments).filterIsInstance<DialogFragment>()
            .filter { it.dialog?.isShowing == true }
    }

    private fun show(activity: Activity) {
        println("== screen: " + activity.javaClass.simpleName)
        texts(activity.window.decorView).forEach { println("   " + it) }
        if (activity is FragmentActivity) dialogs(activity).forEach { dialog ->
            println("== dialog: " + dialog.javaClass.simpleName)
            texts(dialog.requireView()).forEach { println("   " + it) }
        }
    }

    /**
     * Branch order matters: a hidden view drops its whole subtree before the ViewGroup branch is
     * tried, and TextViews with blank text are skipped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
