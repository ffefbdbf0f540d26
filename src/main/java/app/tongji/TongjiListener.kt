/*
 * A single callback that receives one tongji event with its type, id, begin and end values, count
 * and flag.
 */
package app.tongji

interface TongjiListener {
    fun onTongjiV1Listener(type: Int, id: Int, begin: Long, end: Long, count: Int, flag: Boolean)
}
