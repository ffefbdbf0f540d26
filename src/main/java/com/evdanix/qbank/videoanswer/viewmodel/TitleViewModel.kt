/*
 * Extends QbankBasePresenter and keeps a private AnswerRepository that is created lazily on first
 * use.
 */
package com.evdanix.qbank.videoanswer.viewmodel

import com.evdanix.qbank.base.QbankBasePresenter
import repository.AnswerRepository

class TitleViewModel : QbankBasePresenter() {

    /** 数据 */
    private val viewModel:AnswerRepository by lazy { AnswerRepository() }
}
