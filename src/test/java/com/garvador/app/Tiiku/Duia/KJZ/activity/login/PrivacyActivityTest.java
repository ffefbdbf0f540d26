/*
 * Checks that the privacy statement screen loads its page from the showYs path and also writes the
 * served HTML to appprivate_ssx.jsp in a privacy folder named after the package on external
 * storage, so the page can be shown offline. The test seeds the page body, then waits up to 10 s
 * for that file to be written.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.evdanix.tool_core.helper.AppStateHelper;
import com.facebook.soloader.SoLoader;
import com.garvador.app.Tiiku.Duia.KJZ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void statementIsShownAndKeptForOffline() throws Exception {
        LocalServer.get().reset().seed("{\"kjzPages\":[{\"name\":\"showYs\",\"html\":\"<p>隐私声明正文</p>\"}]}");
        AppStateHelper.grantPermission();
        SoLoader.setInTestMode(); // Robolectric gives the app no native library folder
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        String loaded = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
        // The loaded URL is passed as the failure message, so a mismatch shows what was actually
        // loaded.
        assertTrue(loaded, loaded.endsWith("/mobileApp/showYs"));

        File kept = new File(Environment.getExternalStorageDirectory(),
                activity.getPackageName() + "/privacy/appprivate_ssx.jsp");
        // The file is written off the main thread. Requiring a non-empty file, not just an
        // existing one, avoids reading it while it is still empty; the looper is idled for steps
        // posted back to it.
        for (long end = System.currentTimeMillis() + 10000; !(kept.exists() && kept.length() > 0) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8).contains("隐私声明正文"));
    }
}
