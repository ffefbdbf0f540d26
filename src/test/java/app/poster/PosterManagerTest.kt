/*
 * Feeds two posters to PosterManager.onPosterClick and inspects the activities it starts. Type 1
 * with jump 19 must open PosterHtmlActivity with the JSON param as HTML. Type 2 with jump 1 must
 * open PosterWebActivity with the param as the URL.
 */
package app.poster

import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.ui.PosterHtmlActivity
import com.evdanix.posters.ui.PosterWebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PosterManagerTest {
    @Test
    fun posterClicksOpenTheirLandingPages() {
        val app = RuntimeEnvironment.getApplication()
        PosterManager.onPosterClick(app, PosterBean().apply {
            type = 1; jumpType = 19; topTitle = "公告"; jumpParam = "{\"param\":\"<p>hi</p>\"}"
        })
        // nextStartedActivity removes the intent it returns, so the later read sees only the
        // second click's launch.
        val html = shadowOf(app).nextStartedActivity
        assertEquals(PosterHtmlActivity::class.java.name, html.component!!.className)
        assertEquals("<p>hi</p>", html.getStringExtra(PosterHtmlActivity.EXTRA_HTML))

        PosterManager.onPosterClick(app, PosterBean().apply {
            type = 2; jumpType = 1; jumpParam = "{\"param\":\"https://poster.example/a\"}"
        })
        val web = shadowOf(app).nextStartedActivity
        assertEquals(PosterWebActivity::class.java.name, web.component!!.className)
        assertEquals("https://poster.example/a", web.getStringExtra(PosterWebActivity.EXTRA_URL))
    }
}
