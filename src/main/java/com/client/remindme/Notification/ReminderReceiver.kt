/*
 * Posts the reminder notification when its broadcast arrives, taking the title, text and id from
 * the intent's extras. The id's hash is the notification id, so a later broadcast for the same id
 * replaces the shown notification.
 */
package com.client.remindme.Notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

/** Shows the reminder that NotificationUtils scheduled, when its alarm goes off. */
class ReminderReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O; creating one again with the same id is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel("reminders", "Reminders", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notification = NotificationCompat.Builder(context, "reminders")
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(intent.getStringExtra("title"))
            .setContentText(intent.getStringExtra("desc"))
            .setAutoCancel(true)
            .build()
        // The "id" extra must be present, or the !! throws.
        manager.notify(intent.getStringExtra("id")!!.hashCode(), notification)
    }
}
