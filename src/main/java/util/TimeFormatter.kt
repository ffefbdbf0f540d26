package util

object TimeFormatter {
    fun formatRelativeTime(time: Long): String {
        //获取当前与目标时间差，除1000目的是从毫秒转化为秒
        val timeGap = (System.currentTimeMillis() - time) / 1000
        println("timeGap: $timeGap")
        val oneMinute = 60L
        val oneHour = 60 * oneMinute
        val oneDay = 24 * oneHour
        val oneMonth = 30 * oneDay
        val oneYear = 365 * oneDay
        // Branches run from largest to smallest, so order matters: gaps between 3 and 7 days show
        // "近期", and one to 15 minutes show "刚刚".
        return when {
            //几年前
            timeGap > oneYear ->  "${timeGap / oneYear}年前"
            //几个月前
            timeGap > oneMonth -> "${timeGap / oneMonth}个月前"
            //几周前
            timeGap > 604800 -> "${timeGap / (7 * oneDay)}周前"
            //近期
            timeGap > 3 * oneDay -> "近期"
            //几天前
            timeGap > oneDay -> "${timeGap/ oneDay}天前"
            //几小时前
            timeGap > oneHour -> "${timeGap / oneHour}小时前"
            //几分钟前
            timeGap > 15 * oneMinute -> "${timeGap / oneMinute}分钟前"
            //刚刚
            timeGap > oneMinute -> "刚刚"
            //秒前
            else -> "${timeGap % oneMinute}秒前"
        }
    }

}
