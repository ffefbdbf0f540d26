/*
 * Hosts HomeQbankFragment in a bare FragmentActivity against one seeded subject (sku 1, code 5)
 * with two non-VIP modules. With a subject already chosen through QbankApi, the tab shows its
 * title and both modules and starts nothing. With subject code 0, it starts the subject picker,
 * and once the host resumes it falls back to the sku's first subject. setUp sets the sku in
 * QbankApi and in preferences before any tab is shown, and show() commits synchronously, so the
 * tab's view exists as soon as it returns.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbankbase.api.QbankApi;
import com.evdanix.qbankbase.api.QbankConst;
import com.evdanix.qbankbase.ui.home.QBankHomeSelectSubjectActivity;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.garvador.app.Tiiku.Duia.KJZ.R;
import com.garvador.app.Tiiku.Duia.KJZ.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import server.LocalServer;

/** The older home's question-bank tab (HomeQbankFragment, with the question bank's home page inside). */
@RunWith(RobolectricTestRunner.class)
public class HomeQbankFragmentTest {
    /**
     * The controller is kept, not just the activity, so a test can pause and resume the host.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() {
        LocalServer.get().reset().seed("{\"qbankbaseSubjects\":[{\"skuCode\":1,\"subjectCode\":5,\"subjectName\":\"会计基础\","
                + "\"modules\":[{\"moduleId\":10,\"vipModule\":false},{\"moduleId\":16,\"vipModule\":false}]}]}");
        AppStateHelper.grantPermission();
        SoLoader.setInTestMode();
        QbankApi.setSkuId(1);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fresco.initialize(host.get());
        // Matches the QbankApi sku id and the seed's skuCode of 1.
        PreferenceUtils.putInt(host.get(), "ssx_sku", 1);
    }

    private HomeQbankFragment show() {
        HomeQbankFragment tab = HomeQbankFragment.Companion.newInstance();
        // commitNow rather than commit: the view is read right after this returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /**
     * Polls up to 101 times, idling the main looper and sleeping 100 ms between tries, then
     * asserts the last result.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.call());
    }

    @Test
    public void showsTheChosenSubjectsQuestionBankHome() throws Exception {
        // Set before show(), because the tab reads the chosen subject when it is created.
        QbankApi.setSubjectCode(5);
        QbankApi.setSubjectName("会计基础");
        HomeQbankFragment tab = show();
        View view = tab.getView();
        assertEquals("会计基础", ((TextView) view.findViewById(R.id.tv_title_name)).getText().toString());
        RecyclerView modules = view.findViewById(R.id.qbank_home_page_module_rv);
        // The adapter may still be null before the reply arrives, so it is checked for null first.
        waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() == 2);
        // a tourist gets no message button
        assertEquals(View.GONE, view.findViewById(R.id.iv_msg).getVisibility());
        assertNull(shadowOf(host.get()).getNextStartedActivity());
    }

    @Test
    public void withNoSubjectItOpensThePickerThenTakesTheSkusFirstSubject() throws Exception {
        // Code 0 is the no-subject case named by this test.
        QbankApi.setSubjectCode(0);
        HomeQbankFragment tab = show();
        Intent picker = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(QBankHomeSelectSubjectActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is told that it may set a default subject, and which task to run afterwards.
        assertTrue(picker.getBooleanExtra("QBANK_SELECT_SUBJECT_SET_DEFAULT_ENABLE", false));
        assertEquals(QbankConst.SelectSubject.AFTER_TASK, picker.getIntExtra("QBANK_SELECT_SUBJECT_AFTER_TASK", 0));

        // back from the picker with nothing chosen: the first subject of the sku becomes the default
        host.pause().resume();
        TextView title = tab.getView().findViewById(R.id.tv_title_name);
        waitFor(() -> "会计基础".equals(title.getText().toString()));
        // The fallback also stores the subject code, 5, in QbankApi.
        assertEquals(5, QbankApi.getSubjectId());
    }
}
