/*
 * Callback that carries only the position of a clicked item.
 */
package chat.listener

interface OnItemClickListener2 {
    fun onClick(position: Int)
}
