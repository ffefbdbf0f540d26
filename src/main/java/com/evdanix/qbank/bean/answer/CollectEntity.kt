/*
 * Holds the collect request's extra info, source, type and title. Its nested TitleEntity adds
 * nothing to SubmitEntity.TitleEntity, so a collected title carries the same id, answers, time,
 * score and right flag as a submitted one.
 */
package com.evdanix.qbank.bean.answer

/**
 * What titles/collect sends: type is the title's present state (0 not collected: collect it,
 * 1 collected: remove it), source the paper source it was met in.
 */
class CollectEntity : java.io.Serializable {
    /**
     * An open map of extra fields, null unless set.
     */
    var info: HashMap<String, Any>? = null
    var source = 0
    var type = 0
    var title: TitleEntity? = null

    /** The title with the user's answer, as a submit sends it. */
    class TitleEntity : SubmitEntity.TitleEntity()
}
