package com.evdanix.qbankapp.appqbank.bean.event

/**
 * Posted by the app's receivers; 6 = the logged-in user changed (login or logout), so the course
 * lists check the user and reload.
 */
class ReceiverEvent(@JvmField val eventType: Int)
