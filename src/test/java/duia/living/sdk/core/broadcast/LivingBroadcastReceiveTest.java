/*
 * Checks that LivingBroadcastReceive sends the room's own actions on again as local broadcasts
 * under the duia.living.outside names, with their extras kept. It also checks that an action
 * already under an outside name is not sent again. A local receiver registered for the two outside
 * actions collects what comes out. Idling the main looper delivers the queued broadcasts before
 * anything is counted.
 */
package duia.living.sdk.core.broadcast;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LivingBroadcastReceiveTest {

    @Test
    public void theRoomsActionsGoOutUnderTheOutsideNamesWithTheirExtras() {
        Context app = RuntimeEnvironment.getApplication();
        final List<Intent> outside = new ArrayList<>();
        IntentFilter filter = new IntentFilter("duia.living.outside.JUMP_LOGIN");
        filter.addAction("duia.living.outside.SHARE_WECHAT");
        // Only these two actions are listened for, so any other action the receiver sent would not
        // be counted.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                outside.add(intent);
            }
        }, filter);

        LivingBroadcastReceive receiver = new LivingBroadcastReceive();
        receiver.onReceive(app, new Intent("duia.jump.LOGIN"));
        receiver.onReceive(app, new Intent("duia.share.WECHAT").putExtra("show_Type", "1"));
        // An intent already under an outside name goes in too; the count of 2 below shows it is
        // not sent on again.
        receiver.onReceive(app, new Intent("duia.living.outside.JUMP_LOGIN"));
        // LocalBroadcastManager delivers through the main thread's handler, so nothing reaches the
        // list until the looper is idled.
        ShadowLooper.idleMainLooper();

        assertEquals(2, outside.size());
        assertEquals("duia.living.outside.JUMP_LOGIN", outside.get(0).getAction());
        // The second entry is the share action, and its show_Type extra arrives unchanged as 1.
        assertEquals("1", outside.get(1).getStringExtra("show_Type"));
    }
}
