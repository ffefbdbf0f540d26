/*
 * Keeps one app-owned local calendar in the system Calendar provider and writes timed reminder
 * events into it. addCalendarReminder checks the WRITE_CALENDAR permission. It then has
 * getOrCreateCalendarId find the calendar by account name and type, creating it with a
 * sync-adapter insert if it is missing. After that it inserts the event and attaches a one-minute
 * alert reminder to the event's id. deleteCalendarEvent removes events that match start time,
 * title and description exactly.
 */
package app.calendar

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.provider.CalendarContract
import android.util.Log
import java.util.Calendar
import java.util.TimeZone
import kotlin.jvm.JvmStatic
import androidx.core.content.ContextCompat
import app.common.AppConfig

class CalendarReminderUtils {
        companion object {
                /**
                 * These are built from the product code, so each product keeps its own calendar.
                 * queryCalendarId filters on the account name and type, so changing either one
                 * leaves existing calendars unmatched, and a new calendar is created on the next
                 * reminder.
                 */
                private val calendarName = "calendars_name_acme_" + AppConfig.getProductCode()
                private val accountName = "calendars_account_name_acme_" + AppConfig.getProductCode() + "@.acme.example"
                private val accountType = "calendars_account_type_acme_" + AppConfig.getProductCode()
                private val calendarDisplayName = calendarName

                /**
                 * 创建日历
                 */
                @JvmStatic private fun createCalendar(context: Context): Long {
                        val timeZone = TimeZone.getDefault()
                        val value = ContentValues()
                        value.put(CalendarContract.Calendars.NAME, calendarName)
                        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName)
                        value.put(CalendarContract.Calendars.VISIBLE, 1)
                        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
                        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
                        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
                        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.id)
                        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName)
                        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)

                        var calendarUri = CalendarContract.Calendars.CONTENT_URI
                        // Only a sync adapter may insert into the Calendars table. The URI
                        // therefore sets CALLER_IS_SYNCADAPTER and repeats the account name and
                        // type, which the provider requires along with that flag.
                        calendarUri = calendarUri
                                .buildUpon()
                                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                                .build()

                        val result = context.contentResolver
                                .insert(calendarUri, value)
                        // A null Uri means the insert was rejected. -1 is the failure value that
                        // getOrCreateCalendarId tests with >= 0; otherwise the new row id is
                        // parsed from the Uri.
                        return if (result == null) -1 else ContentUris.parseId(result)
                }

                /**
                 * 获取日历id，如果不存在日历id = -1，则创建一个日历id并返回
                 */
                private fun getOrCreateCalendarId(context: Context): Int {
                        // On a miss, this creates the calendar and then queries again instead of
                        // using the insert's id, so the id returned always comes from the same
                        // account-filtered lookup. A failed create or re-query gives -1.
                        var calendarId = queryCalendarId(context)
                        if (calendarId < 0) {
                                calendarId = if (createCalendar(context) >= 0) queryCalendarId(context) else -1
                        }
                        return calendarId
                }

                /**
                 * 查询日历id，没有的话返回-1
                 */
                @JvmStatic private fun queryCalendarId(context: Context): Int {
                        // Returns the _ID of a matching calendar as an Int, or -1 for a null
                        // cursor or no rows. Callers treat any negative value as absent.
                        val calendarUri = CalendarContract.Calendars.CONTENT_URI
                        // Only calendars with the account name and type that createCalendar uses
                        // are matched, so other calendars on the device are never returned.
                        val cursor = context.contentResolver.query(calendarUri, null,
                                "${CalendarContract.Calendars.ACCOUNT_NAME}=? AND ${CalendarContract.Calendars.ACCOUNT_TYPE}=?",
                                arrayOf(accountName, accountType), null)
                                ?: return -1

                        // use closes the cursor on both the early return and the fall-through. If
                        // several calendars match, whichever row the provider lists first wins,
                        // because no sort order is given.
                        cursor.use {
                                if (cursor.count > 0) {
                                        it.moveToFirst()
                                        return it.getInt(it.getColumnIndex(CalendarContract.Calendars._ID))
                                }
                        }
                        return -1
                }

                /**
                 * Adds an event from startReminderTime to endReminderTime, in epoch milliseconds,
                 * to the app calendar. Returns false for a null context, a missing permission, no
                 * calendar id, or a failed event or reminder insert. Title and description may be
                 * null.
                 */
                @JvmStatic fun addCalendarReminder(context: Context?,
                                                   title: String?,
                                                   description: String?,
                                                   startReminderTime: Long,
                                                   endReminderTime: Long): Boolean {
                        if (context == null) return false
                        //无写入权限
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                                return false
                        }

                        val calId = getOrCreateCalendarId(context)
                        if (calId < 0) return false

                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = startReminderTime
                        val starMillis = calendar.time.time

                        calendar.timeInMillis = endReminderTime
                        val endMillis = calendar.time.time

                        // The provider needs EVENT_TIMEZONE to insert an event. The device default
                        // zone is stored with the absolute start and end instants.
                        val timeZone = TimeZone.getDefault()

                        //创建事件
                        val event = ContentValues()
                        event.put(CalendarContract.Events.TITLE, title)
                        event.put(CalendarContract.Events.DESCRIPTION, description)
                        event.put(CalendarContract.Events.CALENDAR_ID, calId)

                        event.put(CalendarContract.Events.DTSTART, starMillis)
                        event.put(CalendarContract.Events.DTEND, endMillis)
                        event.put(CalendarContract.Events.HAS_ALARM, 1)//设置有闹钟提醒
                        event.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.id)//这个是时区

                        //添加事件
                        val result = context.contentResolver
                                .insert(CalendarContract.Events.CONTENT_URI, event) ?: return false
                        //事件提醒的设定
                        val eventId = ContentUris.parseId(result)
                        // A zero id is treated as a failed insert, the same as a null Uri.
                        if (eventId == 0L) return false

                        val values = ContentValues()
                        // The reminder is linked to the event only through EVENT_ID. With MINUTES
                        // set to 1, an event starting at 10:00 alerts at 9:59.
                        values.put(CalendarContract.Reminders.EVENT_ID, eventId)

                        // 提前多少分钟有提醒
                        values.put(CalendarContract.Reminders.MINUTES, 1)
                        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)

                        // Returns true only when the reminder row gets a nonzero id. A false here
                        // leaves the just-inserted event in the calendar without this reminder.
                        return context.contentResolver
                                .insert(CalendarContract.Reminders.CONTENT_URI, values)?.let {
                                        ContentUris.parseId(it) != 0L
                                } ?: false
                }

                /**
                 * 删除日程提醒事件
                 */

                @JvmStatic fun deleteCalendarEvent(context: Context?,
                                                   startTime: Long,
                                                   title: String,
                                                   description: String
                ): Boolean {
                        if (context == null) return false
                        //无写入权限
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                                return false
                        }

                        var rows = 0
                        // All three columns must equal the arguments exactly, so the caller must
                        // pass the values used when adding. The selection has no calendar id, so
                        // matching events in any calendar are removed.
                        val builder = "${CalendarContract.Events.DTSTART}=? AND ${CalendarContract.Events.TITLE}=? AND ${CalendarContract.Events.DESCRIPTION}=?"

                        try {
                                // Every matching row is deleted, so duplicate events with the same
                                // start, title and description are removed together.
                                rows = context.contentResolver
                                        .delete(CalendarContract.Events.CONTENT_URI,
                                                builder,
                                                arrayOf(startTime.toString(), title, description))
                        } catch (e: Exception) {
                                // Any provider exception is logged and leaves rows at 0, so the
                                // method reports false instead of throwing.
                                e.printStackTrace()
                                Log.d("CalendarReminderUtils", Log.getStackTraceString(e))
                        }

                        return rows > 0
                }
        }

}
