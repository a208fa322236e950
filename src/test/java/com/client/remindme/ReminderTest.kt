/*
 * Checks that a reminder picked in the editor becomes one RTC alarm at the picked local time, for
 * a new note and for an edited one. It also checks that firing the alarm shows a notification
 * titled with the note's title.
 */
package com.client.remindme

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context

import com.client.remindme.Screen.idle
import com.client.remindme.Screen.newNote
import com.client.remindme.Screen.notes
import com.client.remindme.Screen.openFirst
import com.client.remindme.Screen.pickDateTime
import com.client.remindme.Screen.saveAs
import com.client.remindme.Screen.saved
import com.client.remindme.Screen.tap
import com.client.remindme.Screen.type

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ReminderTest {

    private val app = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /**
     * Local time with a 1-based month: at(2027, 3, 5, 14, 30) is 5 March 2027 14:30:00.000, with
     * seconds and milliseconds zeroed.
     */
    private fun at(year: Int, month: Int, day: Int, hour: Int, minute: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, day, hour, minute, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    @Test
    fun newNoteReminderShowsAtItsTime() {
        val editor = newNote("Work")
        tap(editor, R.id.lin_reminder)
        pickDateTime(2027, 3, 5, 14, 30)
        type(editor, "Call the bank")
        tap(editor, R.id.lin_save)
        saveAs("Bank")

        val alarm = alarms.scheduledAlarms.single()
        assertEquals(at(2027, 3, 5, 14, 30), alarm.triggerAtTime)
        // The reminder is stored as text, day first, with a 1-based month.
        assertEquals(listOf("5 - 3 - 2027", "14 : 30"), listOf(notes().single().COLUMN_REM_DATE, notes().single().COLUMN_REM_TIME))

        // Sending the PendingIntent acts as the alarm firing; idle lets the broadcast reach its
        // receiver.
        alarm.operation!!.send()
        idle()
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("Bank", shown.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun updateSchedulesTheNewReminder() {
        val note = openFirst(saved("Bank", "Call the bank"))
        // A note saved with no reminder has no alarm until the update.
        assertEquals(0, alarms.scheduledAlarms.size)
        tap(note, R.id.lin_edit)
        tap(note, R.id.lin_reminder)
        pickDateTime(2027, 12, 31, 9, 5)
        tap(note, R.id.newupdate)
        // Updating leaves exactly one alarm, at the newly picked time.
        assertEquals(at(2027, 12, 31, 9, 5), alarms.scheduledAlarms.single().triggerAtTime)
        assertEquals("31 - 12 - 2027", notes().single().COLUMN_REM_DATE)
    }
}
