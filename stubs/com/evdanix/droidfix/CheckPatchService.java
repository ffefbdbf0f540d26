// Stand-in for DroidFix's CheckPatchService, which looks in the background for new patches listed for this version. No
// patch is ever fetched here: the service stops at once.
package com.evdanix.droidfix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CheckPatchService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
