/*
 * Hosts QBankHomePageFragment in a plain FragmentActivity for a non-VIP user 7 on sku 1, subject
 * 5. The server is seeded with three modules, a wrong-question count for module 10, and the user's
 * statistics. Modules and figures arrive in server replies, so tests wait for the module adapter
 * and the number texts before reading them. Module rows are created and bound straight from the
 * adapter, so their views can be read and clicked without depending on the list's layout. Clicks
 * then check which screen starts, or that a dialog or toast appears instead, and the host is
 * destroyed after each test.
 */
package com.evdanix.qbankbase.ui.home;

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

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.api.QbankApi;
import com.evdanix.qbankbase.bean.Users;
import com.evdanix.privacyguide.PrivacyManager;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class QBankHomePageFragmentTest {
    private ActivityController<FragmentActivity> screen;
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Modules 10 and 16 are free and module 11 is VIP. Only module 10 has a wrong count, 3,
        // and the statistics row supplies the 120, 85 and 80 asserted later.
        LocalServer.get().reset().seed("{"
                + "\"qbankbaseSubjects\":[{\"skuCode\":1,\"subjectCode\":5,\"subjectName\":\"会计基础\",\"modules\":["
                + "{\"moduleId\":10,\"vipModule\":false},{\"moduleId\":11,\"vipModule\":true},{\"moduleId\":16,\"vipModule\":false}]}],"
                + "\"qbankbaseWrongNums\":[{\"userId\":7,\"subjectCode\":5,\"moduleId\":10,\"wrongNum\":3}],"
                + "\"qbankbaseStatistics\":[{\"userId\":7,\"skuCode\":1,\"subjectCode\":5,\"userTotalNum\":120,"
                + "\"userCorrectRate\":85,\"targetScore\":80}]}");
        AppStateHelper.grantPermission();
        SoLoader.setInTestMode();
        Users user = new Users();
        user.setId(7);
        QbankApi.setUser(user);
        // Being non-VIP is what makes the VIP module show a dialog instead of starting a screen.
        QbankApi.setVip(false);
        QbankApi.setSkuId(1);
        QbankApi.setSubjectCode(5);
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = screen.get();
        Fresco.initialize(host); // as the app's start does once the user has consented
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new QBankHomePageFragment()).commitNow();
    }

    /** A reply still on its way ends with the page, and cannot reach the next test. */
    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSubjectsModulesAndTheUsersFigures() throws Exception {
        RecyclerView modules = host.findViewById(R.id.qbank_home_page_module_rv);
        // The adapter is waited for until it holds three items, one per seeded module.
        waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() == 3);
        View chapter = row(modules, 0);
        View real = row(modules, 1);
        assertEquals("章节测试卷", ((TextView) chapter.findViewById(R.id.qbank_home_page_module_title_tv)).getText().toString());
        // The wrong count of 3 is module 10's value from the seeded qbankbaseWrongNums row.
        assertEquals("3", ((TextView) chapter.findViewById(R.id.qbank_home_page_module_wrong_num_tv)).getText().toString());
        assertEquals("历年真题卷", ((TextView) real.findViewById(R.id.qbank_home_page_module_title_tv)).getText().toString());
        // The statistics arrive separately from the modules, so the question count is awaited on
        // its own. Once 120 shows, the rate and score texts are read without waiting.
        waitFor(() -> "120".equals(text(R.id.qbank_home_page_question_num_tv)));
        assertEquals("85", text(R.id.qbank_home_page_rate_num_tv));
        assertEquals("80", text(R.id.qbank_home_page_score_num_tv));

        // A free module opens the chapter tests; a VIP module asks a user without VIP to consult.
        ShadowDialog.reset();
        // The free chapter module is expected to start the screen named by QbankScreens.PSC_LIST,
        // carrying an int extra code of 2.
        chapter.findViewById(R.id.qbank_home_page_module_item_cl).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(QbankScreens.PSC_LIST, started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("code", 0));
        real.findViewById(R.id.qbank_home_page_module_item_cl).performClick();
        // ShadowDialog was reset before the clicks, so only a dialog raised by the VIP module
        // click can end this wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The chapter intent was already taken by getNextStartedActivity, so null here means the
        // VIP click started nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void anUnknownModulesWrongQuestionsOnlySayTheModuleIsNotOpen() throws Exception {
        RecyclerView modules = host.findViewById(R.id.qbank_home_page_module_rv);
        waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() == 3);
        // Row 2 is module 16. Clicking its drawer area is expected to show the not-open toast and
        // start no screen.
        row(modules, 2).findViewById(R.id.qbank_home_page_module_drawer_rl).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("模块暂未开通，敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aUserWhoIsNotLoggedInIsSentToLoginInsteadOfTheWrongQuestions() throws Exception {
        PrivacyManager.getInstance().initializer.runInitializer(); // the app's start registers QbankReceiver
        // Clearing the user after setUp means the wrong-questions entry runs with no logged-in
        // user.
        QbankApi.setUser(null);
        host.findViewById(R.id.qbank_home_entry_wrong_ll).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        // The login screen is compared by its full class name as a string.
        assertEquals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
