/*
 * Both entry points build the same PaperIntentBuilder through paper() and start it. toReport only
 * adds the report-or-rank choice, the paper name and the examinationed flag on top of it.
 */
package com.evdanix.mock.utils

import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.tool_core.helper.AppContextHelper

/**
 * Opens a mock exam's paper in the question bank, as a mock contest paper (source 9): the exam
 * itself, or its report or ranking. The exam's id is the paper's classify id.
 */
object MockReportHelper {

    /**
     * reportOrRank 1 opens the ranking, 0 the report (paperState 100) or, for another state, the
     * paper where the user left it.
     */
    fun toReport(
        reportOrRank: Int, paperId: String?, paperState: Int, userPaperId: String?, examId: Int,
        examEndTime: Long, mockType: Int, paperName: String?, examinationed: Boolean
    ) {
        paper(paperId, examId, paperState, userPaperId, examEndTime, mockType)
            .setReportOrRank(reportOrRank)
            .setPaperName(paperName)
            .setExaminationed(examinationed)
            .start()
    }

    /** Starts the exam, or goes on with the user's answer sheet when there is one. */
    fun toExam(paperId: String?, examId: Int, paperState: Int, userPaperId: String?, examEndTime: Long, mockType: Int) {
        paper(paperId, examId, paperState, userPaperId, examEndTime, mockType).start()
    }

    /**
     * Source 9 and paperState go to the constructor. examId goes in twice, as a long exam id and
     * as its decimal string for the classify id, e.g. 37 gives 37L and "37".
     */
    private fun paper(
        paperId: String?, examId: Int, paperState: Int, userPaperId: String?, examEndTime: Long, mockType: Int
    ) = PaperIntentBuilder(AppContextHelper.getContext(), 9, paperState)
        .setPaperId(paperId)
        .setUserPaperId(userPaperId)
        .setExamId(examId.toLong())
        .setExamGameEndTime(examEndTime)
        .setMockType(mockType)
        .setClassifyId(examId.toString())
}
