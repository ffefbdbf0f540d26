/*
 * Decides whether a remote version name is newer than the local one.
 */
package utils

/**
 * 版本名比较：按"."分段逐段比数字（"3.2.10" 新于 "3.2.6"），非数字部分不计。
 */
object VersionUtils {
    fun isUpdatable(remote: String?, local: String?): Boolean {
        val r = parts(remote)
        val l = parts(local)
        // Missing segments count as 0, so "3.2" equals "3.2.0". For "3.2.10" against "3.2.6", the
        // third segment gives 10 > 6 and returns true; equal versions return false.
        for (i in 0 until maxOf(r.size, l.size)) {
            val a = r.getOrElse(i) { 0 }
            val b = l.getOrElse(i) { 0 }
            if (a != b) return a > b
        }
        return false
    }

    /**
     * A segment keeps only its digits, so "10beta" is 10 and "rc" is 0; a null version becomes a
     * single 0 segment.
     */
    private fun parts(version: String?) =
            (version ?: "").split(".").map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
}
