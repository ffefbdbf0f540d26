/*
 * Holds chapter and title counts, each defaulting to zero when omitted.
 */
package com.evdanix.qbank.bean.home

data class ChapterProgressEntity(
    val chapterCount: Int = 0,
    val doChapterCount: Int = 0,
    val doTitleCount: Int = 0,
    val titleCount: Int = 0
)
