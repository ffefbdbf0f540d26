package `is`

/**
 * Stand-in for a plugin of the unidentified start-up library (see gs.a_2).
 */
class a_2
