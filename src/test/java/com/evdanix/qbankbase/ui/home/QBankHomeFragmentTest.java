/*
 * Hosts QBankHomeFragment in a plain FragmentActivity for user 7 on sku 1, against a server that
 * offers subjects 5 and 6 for that sku. Each test chooses the starting subject code. The title bar
 * is filled from the server reply, so tests that click through it first wait for the subject name.
 * Clicking the title opens a popup list of subjects and the right bar button opens a menu, both
 * reached through Robolectric's latest popup window. A subject code the server does not list sends
 * the user to subject selection and closes the host. The controller is kept in a field so tearDown
 * can destroy the host.
 */
package com.evdanix.qbankbase.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.common.AppConfig;
import com.evdanix.qbank.ui.home.QBankHomeSelectSubjectActivity;
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.api.QbankApi;
import com.evdanix.qbankbase.bean.Users;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class QBankHomeFragmentTest {
    private ActivityController<FragmentActivity> screen;

    /** A reply still on its way ends with the page, and cannot reach the next test. */
    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    /** The exam home of sku 1 for user 7, whose current subject is subjectCode, inside a plain host. */
    private FragmentActivity open(int subjectCode) {
        // Both subjects have empty module lists; only their codes and names matter to these tests.
        LocalServer.get().reset().seed("{\"qbankbaseSubjects\":["
                + "{\"skuCode\":1,\"subjectCode\":5,\"subjectName\":\"会计基础\",\"modules\":[]},"
                + "{\"skuCode\":1,\"subjectCode\":6,\"subjectName\":\"财经法规\",\"modules\":[]}]}");
        AppStateHelper.grantPermission();
        // setInTestMode lets SoLoader, which Fresco depends on, start without loading native
        // libraries under the JVM.
        SoLoader.setInTestMode();
        AppConfig.setVersion(326, "3.2.6"); // as AQbankApplication.initApp sets it
        Users user = new Users();
        user.setId(7);
        QbankApi.setUser(user);
        QbankApi.setSkuId(1);
        QbankApi.setSubjectCode(subjectCode);
        // With an empty name, the title text the tests wait for can only come from the seeded
        // subject list.
        QbankApi.setSubjectName("");
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = screen.get();
        // Fresco is initialised on the host before the fragment is added, so it is ready for
        // anything the page inflates.
        Fresco.initialize(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new QBankHomeFragment()).commitNow();
        return host;
    }

    /**
     * Waits in the same way as the other screen tests: 300 rounds of idling and 20 ms sleeps,
     * about 6 seconds, then a final assert.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theTitleNamesTheSubjectAndThePickedSubjectBecomesCurrent() throws Exception {
        FragmentActivity host = open(5);
        TextView title = host.findViewById(R.id.bar_title);
        waitFor(() -> "会计基础".equals(title.getText().toString()));

        title.performClick();
        // The subject picker is a popup window whose content view is the ListView itself; its two
        // items are the two seeded subjects.
        ListView subjects = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, subjects.getCount());
        // Position 1 is the second seeded subject, code 6. Both the title and QbankApi's subject
        // id are expected to change at once, without idling.
        subjects.performItemClick(null, 1, 1);
        assertEquals("财经法规", title.getText().toString());
        assertEquals(6, QbankApi.getSubjectId());
    }

    @Test
    public void theMenusWrongQuestionsEntryOpensTheWrongQuestionSet() throws Exception {
        FragmentActivity host = open(5);
        TextView title = host.findViewById(R.id.bar_title);
        waitFor(() -> "会计基础".equals(title.getText().toString()));
        // rl_right opens the menu popup, and its wrong-questions entry starts the wrong-topic set
        // screen straight away.
        host.findViewById(R.id.rl_right).performClick();
        android.view.View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.qbankbase_menu_wrong_tv).performClick();
        assertEquals(QbankWrongTopicSetActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSubjectNoLongerSoldSendsTheUserToPickAnother() throws Exception {
        // Subject 9 is not among sku 1's seeded subjects 5 and 6. Once the reply arrives, the
        // selection screen starts; peek waits for it without taking the intent.
        FragmentActivity host = open(9);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(QBankHomeSelectSubjectActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Besides starting subject selection, the host itself is expected to finish.
        assertTrue(host.isFinishing());
    }
}
