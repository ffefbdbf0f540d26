/*
 * Tracks whether the device has a validated network and whether it is cellular or Wi-Fi, caching
 * both in cachedType and cachedConnected and notifying listeners when either changes. init must
 * run first: it fetches the ConnectivityManager on API 23+ and then registers either a
 * default-network callback on API 24+ or a CONNECTIVITY_ACTION receiver on older versions. Both of
 * these write the same cache fields and fire the same listener lists, and each holds back a
 * disconnect for 500 ms on the main handler so a quick network switch is not reported as a drop.
 * The getters read the cache first and query the ConnectivityManager only while a field is still
 * null.
 */
package com.evdanix.tool_core.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper

object NetworkMonitor {
    /**
     * Main-looper handler on which the delayed disconnect checks and the capability updates run.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    private var connectivityManager: ConnectivityManager? = null

    /**
     * Listeners in both lists are invoked in the order they were added.
     */
    val networkTypeListeners = mutableListOf<(NetworkType) -> Unit>() // 监听网络类型变化
    val connectionListeners = mutableListOf<(Boolean) -> Unit>() // 监听网络连接状态变化

    /**
     * Null means no event has been seen yet, which makes the getters fall back to a live query.
     */
    var cachedType: NetworkType? = null
    var cachedConnected: Boolean? = null

    fun init(context: Context) {
        // Below API 23 the manager stays null, so both getters throw even after init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager?.registerDefaultNetworkCallback(NetworkStateCallback())
        } else {
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            context.registerReceiver(ConnectivityReceiver(), filter)
        }
    }

    /**
     * Throws UninitializedPropertyAccessException while the manager is null; with no active
     * network the capabilities are null and the result is None.
     */
    val currentNetworkType: NetworkType
        get() = connectivityManager?.let {
            cachedType ?: run {
                val network = it.activeNetwork
                val networkCapabilities = it.getNetworkCapabilities(network)
                getNetworkTypeInternal(networkCapabilities)
            }
        } ?: throw UninitializedPropertyAccessException("请先调用init()初始化")

    /**
     * Counts as connected only when the active network reports NET_CAPABILITY_VALIDATED; no active
     * network ends as false.
     */
    val isConnected: Boolean
        get() {
            val cm = connectivityManager ?: throw UninitializedPropertyAccessException("请先调用init()初始化")
            val connected = cachedConnected ?: run {
                val network = cm.activeNetwork
                val networkCapabilities = cm.getNetworkCapabilities(network)
                networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            }
            return connected == true
        }

    fun removeNetworkTypeListener(listener: (NetworkType) -> Unit) {
        networkTypeListeners.remove(listener)
    }

    fun addConnectionListener(listener: (Boolean) -> Unit) {
        connectionListeners.add(listener)
    }

    fun removeConnectionListener(listener: (Boolean) -> Unit) {
        connectionListeners.remove(listener)
    }

    /**
     * Cellular is checked before Wi-Fi, so a network carrying both transports is reported as
     * Mobile.
     */
    private fun getNetworkTypeInternal(caps: NetworkCapabilities?): NetworkType {
        return when {
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> NetworkType.Mobile
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> NetworkType.Wifi
            else -> NetworkType.None
        }
    }

    @Suppress("DEPRECATION")
    private class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val cm = context?.getSystemService(ConnectivityManager::class.java)
            // Matches legacy NetworkInfo types against Mobile's 0 and Wifi's 1, the values of
            // ConnectivityManager.TYPE_MOBILE and TYPE_WIFI, and keeps the first connected entry.
            val info = cm?.allNetworkInfo
                ?.filter { it.type == NetworkType.Mobile.value || it.type == NetworkType.Wifi.value }
                ?.filter { it.isConnected }
                ?.firstOrNull()

            if (info != null) {
                // Connection listeners fire only on the change from unknown or false to true, so
                // repeated broadcasts for the same state stay silent.
                if (cachedConnected == null || cachedConnected == false) {
                    cachedConnected = true
                    connectionListeners.forEach { it.invoke(true) }
                }
                val type = NetworkType.fromType(info.type)
                if (type != cachedType) {
                    cachedType = type
                    networkTypeListeners.forEach { it.invoke(type) }
                }
            } else {
                // Setting None at once means a connect event within 500 ms overwrites it, and the
                // delayed check then finds a type other than None and reports nothing.
                cachedType = NetworkType.None

                // 延迟确认是否真正断网
                mainHandler.postDelayed({
                    // Reports only if the device had been marked connected; a disconnect before
                    // any connect leaves cachedConnected null and stays silent.
                    if (cachedType == NetworkType.None && cachedConnected == true) {
                        cachedConnected = false
                        connectionListeners.forEach { it.invoke(false) }
                        networkTypeListeners.forEach { it.invoke(NetworkType.None) }
                    }
                }, 500)
            }
        }
    }

    private class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
        /**
         * cachedType is written here on the callback's own thread, while the confirmation runs
         * later on the main looper.
         */
        override fun onLost(network: Network) {
            super.onLost(network)
            cachedType = NetworkType.None

            // 延迟确认是否真正断网
            mainHandler.postDelayed({
                if (cachedType == NetworkType.None && cachedConnected == true) {
                    cachedConnected = false
                    connectionListeners.forEach { it.invoke(false) }
                    networkTypeListeners.forEach { it.invoke(NetworkType.None) }
                }
            }, 500)
        }

        /**
         * Unvalidated capability changes are ignored, so this path only ever turns the connected
         * state true; it turns false only through onLost.
         */
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)

            mainHandler.post {
                val validated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                // 是否是流量网络
                val isCellular = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                // 是否是wifi网络
                val isWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)

                if (validated) {
                    // A validated network that is neither cellular nor Wi-Fi, such as Ethernet,
                    // still marks connected but has type None.
                    val type = when {
                        isCellular -> NetworkType.Mobile
                        isWifi -> NetworkType.Wifi
                        else -> NetworkType.None
                    }

                    if (cachedConnected == null || cachedConnected == false) {
                        cachedConnected = true
                        connectionListeners.forEach { it.invoke(true) }
                    }

                    if (cachedType != type) {
                        cachedType = type
                        networkTypeListeners.forEach { it.invoke(type) }
                    }
                }
            }
        }
    }
}
