package chat.listener

/**
 * Passes the selected id together with its position.
 */
interface OnChapterClickListener {
    fun onItemSelected(id: Long, position: Int)
}
