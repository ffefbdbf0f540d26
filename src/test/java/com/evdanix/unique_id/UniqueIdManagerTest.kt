/*
 * Checks that after UniqueIdManager starts, DeviceIdStore keeps a 32-character lowercase hex
 * device id in a hidden file under the app's external data folder. It must return the same id on
 * later reads and make a new one once that file is deleted.
 */
package com.evdanix.unique_id

import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UniqueIdManagerTest {

    @Test
    fun aStartKeepsTheDevicesIdInItsFileAndTheNextStartReadsItBack() {
        val app = RuntimeEnvironment.getApplication()
        UniqueIdManager.instance.init(app) // as AQbankApplication.initApp does
        val first = DeviceIdStore.restoreBackup()
        assertTrue(first, first.matches(Regex("[0-9a-f]{32}")))
        // A second restore must read the same id back rather than make a new one.
        assertEquals(first, DeviceIdStore.restoreBackup())
        assertEquals(first, DeviceIdStore.getDeviceId())

        // with its file gone the device gets a new id
        assertTrue(File(Environment.getExternalStorageDirectory(), "Android/data/${app.packageName}/.deviceId").delete())
        assertNotEquals(first, DeviceIdStore.restoreBackup())
    }
}
