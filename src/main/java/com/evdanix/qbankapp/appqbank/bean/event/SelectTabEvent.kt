package com.evdanix.qbankapp.appqbank.bean.event

/**
 * Asks the main screen to switch to the tab with this tag ("tag_tab_course", ...).
 */
class SelectTabEvent(val tag: String)
