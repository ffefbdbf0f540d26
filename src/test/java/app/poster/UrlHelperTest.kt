package app.poster

import org.junit.Assert.assertEquals
import org.junit.Test

class UrlHelperTest {
    @Test
    fun relativePathsGetExactlyOneSlashAfterTheHost() {
        assertEquals("http://tu.example/img/a.png", UrlHelper.buildUrl("/img/a.png"))
        assertEquals("http://tu.example/img/a.png", UrlHelper.buildUrl("img/a.png"))
    }
}
