/*
 * Robolectric tests of the hot-fix module's start-up through the singleton's init on the test
 * application. One test seeds the local server's online parameters with a patch name keyed by the
 * app's version. It then checks that init starts the check service and then the download service,
 * carrying that patch's name and cache path. The other test turns debug mode on with a patch file
 * in the app's own folder and reads the analytics log for the patch-run event. Debug mode lives on
 * the singleton, so it is switched back off in a finally block.
 */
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
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import duia.duiaapp.login.LoginTestSupportKt;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DroidHotFixTest {

    @Test
    public void aPatchNamedInTheOnlineParametersIsDownloadedOnceTheyArrive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The key is built from the version the module itself reports, so the seeded parameter
        // matches whatever version the test build has.
        String key = "patch_" + DroidHotFix.getInstance().getVersion(app);
        LocalServer.get().reset().seed("{\"onlineConfig\":[{\"key\":\"" + key + "\",\"value\":\"p1.apk\"}]}");

        // the parameters arrive after init has read the (empty) saved ones, as on a device's first start: the
        // local server's dispatch waits on its lock, held here until init ends
        synchronized (LocalServer.get()) {
            DroidHotFix.getInstance().init(app);
        }
        List<String> started = new ArrayList<>();
        // A one-element array lets the lambda below hand the found intent back out.
        Intent[] download = {null};
        // Each poll drains every queued started service into started, in order, and succeeds once
        // the download intent has been seen; the wait gives up after 15000 ms.
        LoginTestSupportKt.waitFor(15000, () -> {
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                started.add(next.getComponent().getClassName());
                if (next.getComponent().getClassName().equals(DownloadPatchService.class.getName())) download[0] = next;
            }
            return download[0] != null;
        });
        // An exact list means the check service started once, before the download, and nothing
        // else was started in between.
        assertEquals(Arrays.asList(CheckPatchService.class.getName(), DownloadPatchService.class.getName()), started);
        assertEquals("p1.apk", download[0].getStringExtra(OnlinePatchManager.KEY_PATCH_NAME));
        assertEquals(new File(new File(app.getFilesDir(), "patchCache"), "p1.apk").getAbsolutePath(),
                download[0].getStringExtra(OnlinePatchManager.KEY_PATCH_LOCAL_PATH));
        assertEquals("p1.apk", OnlineConfigAgent.getInstance().getConfigParams(app, key));
    }

    @Test
    public void inDebugModeThePatchesOfTheAppsOwnPatchFolderAreInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.get().reset();
        File dir = new File(app.getFilesDir(), app.getPackageName() + "/patch");
        // Both calls return false when the folder or file already exists, so this also requires a
        // fresh files directory.
        assertTrue(dir.mkdirs() && new File(dir, "p1.apk").createNewFile());

        try {
            // setDebugMode returns the singleton, which is why init can be chained on it.
            DroidHotFix.getInstance().setDebugMode(true, DroidHotFix.DEBUG_PATCH_MODE.SD).init(app);
        } finally {
            DroidHotFix.getInstance().setDebugMode(false, DroidHotFix.DEBUG_PATCH_MODE.SD);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobclickAgent");
        String event = logs.get(logs.size() - 1).msg;
        // Only the event's prefix and its trailing patch name are checked; the text between them
        // is left free.
        assertTrue(event, event.startsWith("event app_patch_run ") && event.endsWith(":p1.apk;"));
    }
}
