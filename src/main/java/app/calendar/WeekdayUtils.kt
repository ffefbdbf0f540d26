/*
 * A Calendar extension maps its DAY_OF_WEEK field to a Chinese weekday name. Monday sits in the
 * else branch, so any value that is not matched explicitly also gives 星期一.
 */
package app.calendar

import java.util.Calendar
import kotlin.jvm.JvmStatic

class WeekdayUtils {

    companion object {
        @JvmStatic
        fun Calendar.getWeekdayChinese():String{
            return when(get(Calendar.DAY_OF_WEEK)){
                Calendar.SUNDAY -> "星期日"
                Calendar.TUESDAY -> "星期二"
                Calendar.WEDNESDAY -> "星期三"
                Calendar.THURSDAY -> "星期四"
                Calendar.FRIDAY -> "星期五"
                Calendar.SATURDAY -> "星期六"
                else -> {
                    "星期一"
                }
            }
        }

    }
}
