package com.client.remindme.Notification

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

class NotificationUtils {

    /**
     * Schedules the note's reminder at timeInMilliSeconds. One alarm a note: a later call with the
     * same id replaces the earlier one.
     */
    fun setNotification(timeInMilliSeconds: Long, activity: Activity, title: String, desc: String, id: String) {
        val intent = Intent(activity, ReminderReceiver::class.java)
        intent.putExtra("title", title)
        intent.putExtra("desc", desc)
        intent.putExtra("id", id)
        val pendingIntent = PendingIntent.getBroadcast(activity, id.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMilliSeconds, pendingIntent)
    }
}
