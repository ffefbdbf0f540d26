package com.evdanix.qbank.utils

import com.evdanix.qbank.bean.answer.PaperEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The answer page's clock: the exam's time limit and the per-question time. */
@RunWith(RobolectricTestRunner::class)
class AnswerTimerTest {

    private val timer = AnswerTimer.getInstance()

    /** The clock is one for the app: an answer page of an earlier test may have left it running. */
    @Before
    fun stopTheClock() = timer.stop()

    @Test
    fun timedExamCountsDownAndEndsAtItsLimit() {
        val paper = PaperEntity().apply { totalTime = 3; useTime = 0 }
        val shown = ArrayList<Long>()
        var timeUp = false
        var questionSeconds = 0
        timer.setTickListener { shown.add(it) }
        timer.setTimeUpListener { timeUp = true }
        timer.addListener(object : AnswerTimer.KeyboardStateListener {
            override fun countUseTime() { questionSeconds++ }
        })
        timer.start(paper, 3, 0)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)

        assertEquals(listOf(3L, 2L, 1L, 0L), shown)
        assertTrue(timeUp)
        assertEquals(3L, paper.useTime)
        assertEquals(3, questionSeconds)
    }

    @Test
    fun practiceCountsUpAndAHandedInPaperIsNotTimed() {
        val practice = PaperEntity().apply { useTime = 10 }
        val shown = ArrayList<Long>()
        timer.setTickListener { shown.add(it) }
        timer.start(practice, 1, 0)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        timer.stop()
        assertEquals(listOf(10L, 11L, 12L), shown)

        val done = PaperEntity().apply { useTime = 50 }
        shown.clear()
        timer.update(done, 1, 100)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(listOf(50L), shown)
        assertFalse(done.useTime > 50)
    }
}
