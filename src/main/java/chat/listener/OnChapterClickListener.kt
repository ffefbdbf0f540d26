/*
 * Callback receiving a clicked chapter's id along with its list position.
 */
package chat.listener

interface OnChapterClickListener {
    fun onChapterClick(id: Long, position: Int)
}
