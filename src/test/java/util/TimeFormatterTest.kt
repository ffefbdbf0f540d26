/*
 * Checks the relative time texts for times set some seconds before now: 15 days reads 2 weeks, 5
 * minutes still reads just now, and 30 minutes 5 seconds reads 30 minutes.
 */
package util

import org.junit.Assert.assertEquals
import org.junit.Test

class TimeFormatterTest {
    private fun ago(seconds: Long) = TimeFormatter.formatRelativeTime(System.currentTimeMillis() - seconds * 1000)

    @Test
    fun weeksAreCountedInWeeksAndTheFirstMinutesAreJustNow() {
        assertEquals("2周前", ago(15L * 24 * 3600))
        assertEquals("刚刚", ago(5 * 60))
        assertEquals("30分钟前", ago(30 * 60 + 5))
    }
}
