/*
 * Exposes the inherited report loading and its LiveData under the names the mock contest page
 * calls, formats the values it shows, and starts the ranking page through PaperIntentBuilder.
 */
package viewmodel

import android.content.Context
import com.evdanix.qbank.api.PaperIntentBuilder
import com.evdanix.qbank.utils.QbankTimeUtils

/**
 * The mock contest report's model: the report, and the ranking page of the contest.
 */
class QbankModelTestViewModel : QbankReportViewModel() {

    fun requestReport(userPaperId: String?) = loadReport(userPaperId)
    fun getContentHiddenLiveData() = loadingLiveData
    fun getServerBusyLiveData() = boolLiveData

    /** A testing point's name, cut to eight characters for the six rate boxes. */
    fun formatPointName(name: String?): String {
        val text = name ?: ""
        // Example: "abcdefghij" becomes "abcdefgh…", eight characters plus an ellipsis; a null
        // name becomes an empty string.
        return if (text.length > 8) text.substring(0, 8) + "…" else text
    }

    /** "12/340": the user's place among the contestants. */
    fun formatRanking(ranking: Int, total: Int): String = "$ranking/$total"

    /**
     * The seconds are formatted by QbankTimeUtils with its second argument set to true.
     */
    fun formatUseTime(seconds: Long): String = QbankTimeUtils.formatTime(seconds, true)

    fun openRanking(context: Context, userPaperId: String?, paperId: String, contestId: Long, classifyId: String,
                    paperName: String, mockType: Int) {
        PaperIntentBuilder(context, 9, 100).launchMockRank(context, userPaperId, paperId, contestId, classifyId, paperName, mockType, true)
    }
}
