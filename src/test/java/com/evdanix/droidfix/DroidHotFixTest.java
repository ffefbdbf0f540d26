package com.evdanix.droidfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DroidHotFixTest {

    @Test
    public void aPatchNamedInTheOnlineParametersIsDownloadedOnceTheyArrive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String key = "patch_" + DroidHotFix.getInstance().getVersion(app);
        LocalServer.get().reset().seed("{\"onlineConfig\":[{\"key\":\"" + key + "\",\"value\":\"p1.apk\"}]}");

        DroidHotFix.getInstance().init(app);
        // the check service is started at once; the download when the parameters arrive, which may be first
        List<String> started = new ArrayList<>();
        Intent download = null;
        for (int i = 0; i < 250 && download == null; i++) {
            Intent next = shadowOf(app).getNextStartedService();
            if (next == null) {
                Thread.sleep(20);
            } else {
                started.add(next.getComponent().getClassName());
                if (next.getComponent().getClassName().equals(DownloadPatchService.class.getName())) download = next;
            }
        }
        while (shadowOf(app).peekNextStartedService() != null) started.add(shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(started.toString(), started.contains(CheckPatchService.class.getName()));
        assertEquals(DownloadPatchService.class.getName(), download.getComponent().getClassName());
        assertEquals("p1.apk", download.getStringExtra(OnlinePatchManager.KEY_PATCH_NAME));
        assertEquals(new File(new File(app.getFilesDir(), "patchCache"), "p1.apk").getAbsolutePath(),
                download.getStringExtra(OnlinePatchManager.KEY_PATCH_LOCAL_PATH));
        assertEquals("p1.apk", OnlineConfigAgent.getInstance().getConfigParams(app, key));
    }
}
