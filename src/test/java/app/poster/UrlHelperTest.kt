/*
 * Checks that UrlHelper.buildUrl gives the same result as ServerSetting.url on the full address,
 * whether or not the relative path starts with a slash.
 */
package app.poster

import app.config.ServerSetting
import org.junit.Assert.assertEquals
import org.junit.Test

class UrlHelperTest {
    @Test
    fun relativePathsGetExactlyOneSlashAfterTheHost() {
        val expected = ServerSetting.url("http://tu.example/img/a.png")
        assertEquals(expected, UrlHelper.buildUrl("/img/a.png"))
        assertEquals(expected, UrlHelper.buildUrl("img/a.png"))
    }
}
