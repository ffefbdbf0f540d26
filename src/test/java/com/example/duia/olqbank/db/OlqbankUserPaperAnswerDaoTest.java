/*
 * Saves wrong-answer rows into the user database and checks what getWrongAnswerBySku returns for
 * sku 1, comparing only each result's subject code in order.
 */
package com.example.duia.olqbank.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.example.duia.olqbank.bean.UserTitleWrong;
import com.example.duia.olqbank.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OlqbankUserPaperAnswerDaoTest {

    @Test
    public void theSkusWrongTestTitlesCountOncePerSubject() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
        // The session's subject is 1, yet the expected result also holds both subject-2 rows, so
        // the query is not narrowed by the session subject.
        UserSession.getVersionInfo().setSubjectCode(1);
        // Three wrong titles of sku 1: one in subject 1 and two in subject 2, all with status 1
        // and source testing. Ids 1 to 3 keep them as separate rows.
        int[] subjects = {1, 2, 2};
        for (int i = 0; i < subjects.length; i++) {
            UserTitleWrong wrong = new UserTitleWrong();
            wrong.setId(i + 1);
            wrong.setSku_id(1);
            wrong.setSubject_code(subjects[i]);
            wrong.setStatus(1);
            wrong.setWrongtitle_source("testing");
            USer_DB.getDB(context).saveOrUpdate(wrong);
        }

        List<UserTitleWrong> wrongs = new OlqbankUserPaperAnswerDao(context).getWrongAnswerBySku(1);

        List<Integer> seen = new ArrayList<Integer>();
        for (UserTitleWrong wrong : wrongs) seen.add(wrong.getSubject_code());
        assertEquals("[1, 2, 2]", seen.toString());
    }
}
