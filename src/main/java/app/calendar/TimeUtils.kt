/*
 * Turns "hour:minute" text into milliseconds since midnight. It returns 0 for null input, for text
 * without a colon, or for parts that are not numbers.
 */
package app.calendar

class TimeUtils {

    companion object {
        fun parseHourMinuteToMillis(time: String?): Long {
            var timeMillis: Long = 0
            if (time == null) return timeMillis

            val hourMinuteS = time.split(":")
            if (hourMinuteS.size > 1) {
                try {
                    // For example, "08:30" gives 8*3600000 + 30*60000 = 30600000. Anything after a
                    // second colon is ignored.
                    val hourMillis = hourMinuteS[0].toInt() * 60 * 60 * 1000
                    val minuteMillis = hourMinuteS[1].toInt() * 60 * 1000
                    timeMillis = (hourMillis + minuteMillis).toLong()
                } catch (e: NumberFormatException) {
                    //不进行处理
                }

            }

            return timeMillis
        }

    }
}
