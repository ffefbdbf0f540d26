/*
 * Checks that NameDialogActivity, opened for user 7 in live 12, fetches the nickname that user
 * already holds in that live from the seeded local server, shows it, and returns it on confirm.
 * The lookup finishes off the main thread, so the test polls the shown name before confirming.
 */
package com.evdanix.living_sdk.living;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evdanix.living_sdk.R;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class NameDialogActivityTest {

    @Test
    public void theLiveNicknameHandedForThisLiveIsReturnedOnConfirm() throws Exception {
        AppStateHelper.grantPermission();
        // The seed holds a general nickname and a live nickname for user 7 in live 12, and the
        // test expects the live one to be shown.
        LocalServer.get().reset().seed("{\"nicknames\":[{\"name\":\"学员小明\"}],"
                + "\"liveNicknames\":[{\"userId\":\"7\",\"liveId\":\"12\",\"nickName\":\"学员老张\",\"uuid\":\"学员老张\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NameDialogActivity.class)
                .putExtra("USERID", 7).putExtra("LIVEID", 12);
        NameDialogActivity activity = Robolectric.buildActivity(NameDialogActivity.class, intent).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.tv_name);
        // the user already has a name in this live: it is handed again
        for (int i = 0; i < 150 && !"学员老张".equals(name.getText().toString()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        activity.findViewById(R.id.tv_positive).performClick();
        // Confirm sets result code 444 and puts the shown name in the NickName extra.
        assertEquals(444, shadowOf(activity).getResultCode());
        assertEquals("学员老张", shadowOf(activity).getResultIntent().getStringExtra("NickName"));
    }
}
