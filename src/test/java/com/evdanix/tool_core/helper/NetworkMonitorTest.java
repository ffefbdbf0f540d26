/*
 * Checks that NetworkMonitor delays reporting a lost network. A loss followed within half a second
 * by a new validated network changes only the network type. A loss with nothing after it reports
 * disconnected. tell() plays the system by calling the callbacks NetworkMonitor registered with
 * the shadow ConnectivityManager. The test advances Robolectric's main looper by hand, so the
 * delay is measured in fake time.
 */
package com.evdanix.tool_core.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    /**
     * One network object stands for every network the test reports; only the capabilities passed
     * differ.
     */
    private final Network network = ShadowNetwork.newInstance(1);

    /**
     * Builds capabilities with one transport and the validated capability, as a working connection
     * of that type.
     */
    private static NetworkCapabilities validated(int transport) {
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        return caps;
    }

    /** What the system tells the callbacks that NetworkMonitor registered. */
    private void tell(ConnectivityManager cm, NetworkCapabilities caps) {
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            // Skips callbacks other code registered; the prefix match keeps NetworkMonitor's own
            // classes, nested ones included.
            if (!callback.getClass().getName().startsWith(NetworkMonitor.class.getName())) continue;
            // A null caps stands for the network being lost.
            if (caps == null) callback.onLost(network);
            else callback.onCapabilitiesChanged(network, caps);
        }
    }

    @Test
    public void aLostNetworkIsReportedOnlyWhenNoOtherComesWithinHalfASecond() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkMonitor.INSTANCE.setCachedConnected(null); // the monitor is an object: forget earlier tests
        NetworkMonitor.INSTANCE.setCachedType(null);
        List<Boolean> connected = new ArrayList<>();
        // Collects each connected value the monitor reports, in order.
        Function1<Boolean, Unit> listener = c -> {
            connected.add(c);
            return Unit.INSTANCE;
        };
        NetworkMonitor.INSTANCE.init(app); // as LivingSdkBaseActivity does
        NetworkMonitor.INSTANCE.addConnectionListener(listener);
        try {
            tell(cm, validated(NetworkCapabilities.TRANSPORT_WIFI));
            // Runs the work the callback posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(NetworkType.Wifi.INSTANCE, NetworkMonitor.INSTANCE.getCurrentNetworkType());

            // wifi lost, mobile data within half a second: no disconnect
            tell(cm, null);
            // Mobile arrives 200 ms after the loss, inside the half second; after 600 ms more only
            // the first true has been reported.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            tell(cm, validated(NetworkCapabilities.TRANSPORT_CELLULAR));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(NetworkType.Mobile.INSTANCE, NetworkMonitor.INSTANCE.getCurrentNetworkType());
            assertEquals(Arrays.asList(true), connected);

            // This time nothing follows the loss, so after 600 ms, past the half second, false is
            // reported once.
            tell(cm, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(Arrays.asList(true, false), connected);
            assertEquals(false, NetworkMonitor.INSTANCE.isConnected());
        } finally {
            // The listener is removed even when an assertion fails, because the monitor object
            // outlives this test.
            NetworkMonitor.INSTANCE.removeConnectionListener(listener);
        }
    }
}
