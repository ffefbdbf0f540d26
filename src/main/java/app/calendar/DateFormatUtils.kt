/*
 * Formats epoch milliseconds with the given SimpleDateFormat pattern in the default locale and
 * zone, creating a new formatter on every call.
 */
package app.calendar

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

class DateFormatUtils {

        companion object {
                @JvmStatic fun formatMillis(milliseconds: Long,format:String?): String? {
                        val date = Date(milliseconds)
                        return SimpleDateFormat(format, Locale.getDefault()).format(date)
                }
        }
}
