package com.evdanix.mock.other

/**
 * Asks the open mock-exam pages to close, e.g. when the user goes on to a class.
 */
class GoClassFinishCurrentEvent
