package com.evdanix.qbank.videoanswer.viewmodel

import com.evdanix.qbank.base.QbankBasePresenter
import repository.VideoAnswerRepository

/**
 * Holds a VideoAnswerRepository that is created only on first access.
 */
class TitleViewModel : QbankBasePresenter() {

    /** 数据 */
    private val viewModel:VideoAnswerRepository by lazy { VideoAnswerRepository() }
}
