/*
 * Checks the screen that sends a question about a title to the forum. A Title parsed from JSON
 * with Gson is passed in the Intent, and the screen shows its type label, stem and options as
 * text. Submitting posts a topic to the LocalServer, records the title id under TITLE_ID_SENDED
 * and finishes. The screen ignores taps that come within 500 ms of the previous one, using a
 * static timestamp, so the @Before method clears it and the tests sleep 600 ms before later taps.
 * Asking again about a sent title, or sending fewer than five characters, is refused with a toast
 * and nothing is posted.
 */
package com.example.duia.olqbank.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.SignedInUser;
import com.example.duia.olqbank.bean.Title;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.utils.PrefUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class OlqbankSendQuesActivityTest {

    /** The screen drops a tap within 500 ms of the last one, kept in a static field: the other test's tap must not count. */
    @Before
    public void noEarlierTap() throws Exception {
        // The field is static, so it is read by reflection and set with null as the target object.
        java.lang.reflect.Field lastTap = OlqbankSendQuesActivity.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
    }

    /**
     * Each call builds a fresh activity with the given Title under the "title_send" extra and runs
     * it through setup.
     */
    private OlqbankSendQuesActivity open(Title title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OlqbankSendQuesActivity.class).putExtra("title_send", title);
        return Robolectric.buildActivity(OlqbankSendQuesActivity.class, intent).setup().get();
    }

    @Test
    public void aQuestionGoesToTheSubjectsForumOnceATitle() throws Exception {
        LocalServer server = LocalServer.get().reset();
        SignedInUser.signIn(7, "ann", null);
        // Sku 1 decides which forum receives the question; the assertion below expects order 75.
        UserSession.getInstance().setSkuCode(1);
        Title title = new Gson().fromJson("{\"id\":5,\"type_code\":1,\"des\":\"<p>下列属于资产的是</p>\",\"itemA\":\"存货\","
                + "\"itemB\":\"预收账款\",\"itemC\":\"短期借款\",\"itemD\":\"实收资本\"}", Title.class);
        OlqbankSendQuesActivity activity = open(title);
        String shown = ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
        // The shown text begins with the label for type_code 1 and the stem with its <p> tags
        // removed, and ends with each option on its own line after its letter.
        assertTrue(shown.startsWith("[单选题]题库试题\n下列属于资产的是"));
        assertTrue(shown.endsWith("\nA存货\nB预收账款\nC短期借款\nD实收资本"));

        ((EditText) activity.findViewById(R.id.et_answer_content)).setText("为什么预收账款不是资产呢");
        activity.findViewById(R.id.btn_submit).performClick();
        // The screen finishes only after the server accepts the topic, so isFinishing marks the
        // end of the send.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        List<Map<String, Object>> topics = server.store().table("forumTopics").where("userId", 7);
        assertEquals(75, ((Number) topics.get(0).get("orderId")).intValue());
        assertEquals("为什么预收账款不是资产呢", topics.get(0).get("title"));
        // The sent title's id is kept as the string "5", and that stored id is what blocks a
        // second question about the same title.
        assertEquals("5", PrefUtils.getString(activity, "TITLE_ID_SENDED", null));
        assertTrue(activity.isFinishing());

        OlqbankSendQuesActivity again = open(title);
        ((EditText) again.findViewById(R.id.et_answer_content)).setText("再问一次这道题目");
        // The 600 ms sleep is longer than the 500 ms tap window, so the refusal comes from the
        // stored title id and not from tap timing.
        Thread.sleep(600);
        again.findViewById(R.id.btn_submit).performClick();
        assertEquals(again.getString(R.string.send_forbidden), ShadowToast.getTextOfLatestToast());
        // Still only one topic exists, so the refused attempt sent nothing.
        assertEquals(1, server.store().table("forumTopics").all().size());
    }

    @Test
    public void aQuestionOfUnderFiveCharactersIsNotSent() throws Exception {
        LocalServer server = LocalServer.get().reset();
        SignedInUser.signIn(7, "ann", null);
        // Title 6 has type_code 3 and no options, and no sku is set, because this test only checks
        // the length rule.
        OlqbankSendQuesActivity activity = open(new Gson().fromJson("{\"id\":6,\"type_code\":3,\"des\":\"资产等于负债\"}", Title.class));

        ((EditText) activity.findViewById(R.id.et_answer_content)).setText("为什么");
        // Sleeping past the tap window again ensures the refusal below is caused by the
        // three-character text, one short of the minimum of five.
        Thread.sleep(600);
        activity.findViewById(R.id.btn_submit).performClick();

        assertEquals("试着将问题尽可能、清晰、详细的描述出来,至少5个汉字", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().table("forumTopics").all().isEmpty());
    }
}
