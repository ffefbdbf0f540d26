package app.event

/** Asks the open chat screen to start its dialogue again. */
class ChatResetEvent
