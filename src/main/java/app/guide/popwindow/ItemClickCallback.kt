/*
 * Declares one callback that takes the picked option's position in the popup's list.
 */
package app.guide.popwindow

/**
 * Reports the position of the option picked in a guide popup.
 */
interface ItemClickCallback {
    fun onItemClick(position: Int)
}
