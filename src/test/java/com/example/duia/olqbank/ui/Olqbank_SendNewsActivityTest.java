/*
 * Checks that the new-post screen builds its title hint from the subject code held in UserSession:
 * with sku code 200 set before the activity starts, the hint names that subject's community.
 */
package com.example.duia.olqbank.ui;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.Utils;
import com.evdanix.tool_core.helper.AppStateHelper;
import com.example.duia.olqbank.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Olqbank_SendNewsActivityTest {

    @Test
    public void theHintNamesTheCommunityOfTheSubject() {
        // Permission, Utils and UserSession must be set up before setupActivity, since the hint is
        // read from the session while the screen is being created.
        AppStateHelper.grantPermission();
        Utils.init(RuntimeEnvironment.getApplication());
        UserSession.init(RuntimeEnvironment.getApplication());
        UserSession.getInstance().setSkuCode(200);
        Olqbank_SendNewsActivity activity = Robolectric.setupActivity(Olqbank_SendNewsActivity.class);
        assertEquals("请输入标题  发帖到小学教师资格证社区", activity.titleEdit.getHint().toString());
    }
}
