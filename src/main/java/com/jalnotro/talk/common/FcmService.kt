/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * passes the title and body of a message's notification payload to sendNotification.
 * sendNotification builds a high-priority, auto-cancelling notification on a fixed channel id,
 * registers that channel on Android 8.0 and later via initJalnotroChannel, and posts it. Messages
 * without a notification payload show nothing.
 */
package com.jalnotro.talk.common

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jalnotro.talk.R

class FcmService : FirebaseMessagingService() {

    companion object {
        private const val JALNOTRO_CHANNEL = "Forum Notifications"
        private const val JALNOTRO_CHANNEL_DESCRIPTION = "Forum common notifications channel"
        private const val JALNOTRO_CHANNEL_ID = "TXVtc25ldA=="
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun initJalnotroChannel(): NotificationChannel {
        val jalnotroChannel = NotificationChannel(
            JALNOTRO_CHANNEL_ID,
            JALNOTRO_CHANNEL,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        val attributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        jalnotroChannel.importance = NotificationManager.IMPORTANCE_HIGH
        jalnotroChannel.description = JALNOTRO_CHANNEL_DESCRIPTION
        jalnotroChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        jalnotroChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, attributes)
        return jalnotroChannel
    }

    private fun sendNotification(title: String?, message: String?, context: Context) {
        // BigTextStyle lets a long body expand beyond one line; a null title or message is passed
        // to the builder as is.
        val notificationBuilder = NotificationCompat.Builder(this, JALNOTRO_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setContentTitle(title)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setContentText(message)
            .setAutoCancel(true)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O; the channel is registered on every notification, and
        // registering an existing id again does not change its importance or sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(initJalnotroChannel())
        }
        // The fixed id 0 means each new notification replaces the one still shown.
        notificationManager.notify(0, notificationBuilder.build())
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val notification = remoteMessage.notification
        notification?.let {
            sendNotification(it.title, it.body, this)
        }
    }
}
