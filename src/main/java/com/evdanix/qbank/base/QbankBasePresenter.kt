package com.evdanix.qbank.base

import androidx.lifecycle.ViewModel

/**
 * Base of the question bank's view models. Screens hand one back from their presenter hook; a
 * screen with no model of its own uses this class as it is.
 */
open class QbankBasePresenter : ViewModel()
