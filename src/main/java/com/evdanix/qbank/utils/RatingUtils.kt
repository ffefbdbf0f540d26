/*
 * Reports an error in a question: a dialog takes the user's text, and on submit the text goes to
 * the feedback service with the question's place, the outcome shown by toast. The companion
 * forwards rate text and star rows to StarRatingHelper.
 */
package com.evdanix.qbank.utils

import android.content.Context
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.qbank.network.QbankRetrofitProvider
import com.evdanix.qbank.api.UserInfoHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The pages' rate formatting and star rows (the same as StarRatingHelper's), and the error
 * report of a question: the user writes what is wrong and it goes to /feed/back.
 */
class RatingUtils(private val context: Context) {

    /**
     * Asks the user what is wrong with the question and sends it with where the question
     * stands (subject, paper, title, its number on the page, the user's paper, the app version).
     */
    fun reportError(context: Context, owner: Any?, subjectId: Int, paperId: String, titleId: Int,
                    versionCode: Int, titleIndex: Int, userPaperId: String) {
        val input = EditText(context)
        input.hint = "请描述试题的问题"
        AlertDialog.Builder(context).setTitle("试题纠错").setView(input)
            .setPositiveButton("提交") { _, _ ->
                val content = input.text.toString().trim()
                // The text is trimmed first, so spaces alone count as empty; then nothing is sent,
                // and the dialog still closes, as AlertDialog buttons do.
                if (content.isEmpty()) {
                    Toast.makeText(context, "请填写纠错内容", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                val map = HashMap<String, Any>()
                map["subjectId"] = subjectId
                map["paperId"] = paperId
                map["titleId"] = titleId
                map["titleIndex"] = titleIndex
                map["userPaperId"] = userPaperId
                map["versionCode"] = versionCode
                // The user id is read when the submit button is pressed, not when the dialog
                // opened.
                map["userId"] = UserInfoHelper.getUserId()
                map["content"] = content
                // The call runs on the io scheduler and its answer comes back on the main thread
                // for the toasts, which use the constructor's context; only state 0 counts as
                // success.
                QbankRetrofitProvider.instance.getService().feedback(map)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ Toast.makeText(this.context, if (it.state == 0) "提交成功" else "提交失败", Toast.LENGTH_SHORT).show() },
                        { Toast.makeText(this.context, "提交失败", Toast.LENGTH_SHORT).show() })
            }.setNegativeButton("取消", null).show()
    }

    /**
     * The Int overload widens to Double and format is another name, so all three give one text for
     * one rate.
     */
    companion object {
        @JvmStatic
        fun formatPercent(rate: Double): String = StarRatingHelper.formatPercent(rate)

        @JvmStatic
        fun formatPercent(rate: Int): String = StarRatingHelper.formatPercent(rate.toDouble())

        @JvmStatic
        fun format(rate: Double): String = formatPercent(rate)

        @JvmStatic
        fun bindRating(stars: Int, holder: RecyclerView.ViewHolder) = StarRatingHelper.setStarImages(stars, holder)
    }
}
