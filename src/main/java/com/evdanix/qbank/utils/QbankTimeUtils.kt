/*
 * Provides wall-clock milliseconds and formats second counts with zero-padded two-digit fields.
 */
package com.evdanix.qbank.utils

/**
 * The clock the question bank compares paper times with, and how it shows spans of seconds.
 */
object QbankTimeUtils {
    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis()

    /** Seconds as mm:ss, or HH:mm:ss when showHour is set or the span reaches an hour; null shows 00:00. */
    @JvmStatic
    @JvmOverloads
    fun formatTime(seconds: Long?, showHour: Boolean = false): String {
        val s = seconds ?: 0L
        val h = s / 3600
        // Once hours are shown, minutes count within the hour: 3725 seconds gives 01:02:05, while
        // 125 seconds gives 02:05.
        return if (showHour || h > 0) String.format("%02d:%02d:%02d", h, s % 3600 / 60, s % 60)
        else String.format("%02d:%02d", s / 60, s % 60)
    }

    /** A used time in seconds as the report shows it. */
    @JvmStatic
    fun formatDuration(seconds: Long): String = formatTime(seconds)

    /** An audio's total (recordTime, in milliseconds, as the player gives it) with the played part (seconds), as "played/total". */
    @JvmStatic
    fun getShowTime(recordTime: Long, playedSec: Int): String = formatTime(playedSec.toLong()) + "/" + formatTime(recordTime / 1000)
}
