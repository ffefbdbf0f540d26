package app.event

/** Asks the open chat screen to report the options tapped so far. */
class ChatStatsEvent
