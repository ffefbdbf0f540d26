/*
 * Bundles one submission: the user's copy, the submit kind, timings, device details and the
 * answered titles. Each title carries its answers, its time and, where it applies, a score or a
 * right flag.
 */
package com.evdanix.qbank.bean.answer

/**
 * What titles/submits sends: the answers of a paper. examType 1 hands the paper in, 2 keeps it
 * for later (lastDoTitleId marks where), 3 sends one title as it is answered.
 */
class SubmitEntity : java.io.Serializable {
    var userPaperId: String? = null
    var examType = 0
    var type = 0
    var useTime = 0L
    var channel: String? = null
    var deviceId: String? = null
    var noRemove = 0
    var lastDoTitleId = 0L
    var extParams: HashMap<String, Any>? = null
    /**
     * Starts as an empty list, never null, so titles can be added directly.
     */
    var titles: MutableList<TitleEntity> = ArrayList()

    /** One answered title. isRight: 1 right, 0 wrong (self-graded titles); score for graded ones. */
    open class TitleEntity : java.io.Serializable {
        var titleId = 0L
        var answers: List<String>? = null
        var useTime = 0L
        // score and isRight are nullable, so each title can carry only the one that applies to it.
        var score: Double? = null
        var isRight: Int? = null
    }
}
