/*
 * Checks that LivingTeacherFragment, placed into a LivingSDKActivity opened with TEACHER_ID 55,
 * loads that teacher's page from the local server and keeps followed links inside its WebView. The
 * server is reset first, and its url() is the base for both the expected page and the link.
 */
package com.evdanix.living_sdk.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evdanix.living_sdk.R;
import com.evdanix.tool_core.helper.AppStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LivingTeacherFragmentTest {

    @Test
    public void theTeacherTabShowsThePageOfTheRoomsTeacherAndKeepsItsLinksInside() {
        String server = LocalServer.get().reset().url();
        AppStateHelper.grantPermission();
        // the room as the live-start reminder opens it, with the class's teacher
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingSDKActivity.class)
                .putExtra("URL_ADDRESS", "60117").putExtra("CLASS_TYPE", "0").putExtra("TEACHER_ID", 55).putExtra("skuId", 3);
        ActivityController<LivingSDKActivity> controller = Robolectric.buildActivity(LivingSDKActivity.class, intent).setup();
        LivingSDKActivity room = controller.get();
        // The fragment is added by hand with commitNow, so its WebView exists as soon as the next
        // line looks it up.
        room.getSupportFragmentManager().beginTransaction().add(R.id.rl_ren_container, LivingTeacherFragment.newInstance()).commitNow();

        WebView page = (WebView) room.findViewById(R.id.classes_teacher_webview);
        // The loaded address is the server base plus /app/userCenter/ plus the teacher id, so 55
        // gives base/app/userCenter/55.
        assertEquals(server + "/app/userCenter/55", shadowOf(page).getLastLoadedUrl());
        String link = server + "/app/userCenter/55/courses";
        // The client returns true and loads the link itself, so the last loaded URL becomes the
        // link instead of the navigation leaving the WebView.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        controller.destroy();
    }
}
