/*
 * ConfigReader reads the sso_config_xf preferences: a stored non-blank host wins, and a blank one
 * falls back to the given default. A client_valid time in the future makes isClientValid false,
 * while a missing key makes it true.
 */
package duia.cmic.sso.sdk.config

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigReaderTest {

    @Test
    fun storedSettingsWinAndBlankOnesFallBack() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sso_config_xf", Context.MODE_PRIVATE)
        prefs.edit().putString("httpHost", "cfg.example").putString("httpsHost", "")
            .putLong("client_valid", System.currentTimeMillis() + 60_000).commit()
        assertEquals("cfg.example", ConfigReader.getHttpHost("default.example"))
        assertEquals("default.example", ConfigReader.getHttpsHost("default.example"))
        assertFalse(ConfigReader.isClientValid())
        prefs.edit().remove("client_valid").commit()
        assertTrue(ConfigReader.isClientValid())
    }
}
