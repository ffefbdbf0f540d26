package mockevent

/**
 * A change in the mock module; type 0: a courseware download has ended (its task is gone from
 * TextDownManager).
 */
class ActionEvent(val type: Int)
