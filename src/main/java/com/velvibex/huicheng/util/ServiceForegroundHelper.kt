/*
 * Puts a service in the foreground with a notification. From API 26 it creates a silent channel
 * with importance none, named after the service class. It then posts an ongoing notification
 * titled desc that opens MainActivity. Below API 26 it passes an empty Notification. Each call
 * picks a new random id.
 */
package com.velvibex.huicheng.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.velvibex.huicheng.R
import com.velvibex.huicheng.ui.MainActivity

object ServiceForegroundHelper {

    @JvmStatic
    fun startForeground(service: Service, desc: String) {
        // The inclusive range never yields 0, which startForeground rejects as an id.
        val randomId = randomInRange(10000..999999)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundWithChannel(randomId, service, desc)
        } else {
            service.startForeground(randomId, Notification())
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun startForegroundWithChannel(id: Int, service: Service, desc: String) {
        // Each service class gets its own channel, and later calls reuse it. Recreating an
        // existing channel id does not change its importance.
        val channelId = service::class.java.simpleName + "_id"
        val notificationChannel = NotificationChannel(
            channelId,
            service::class.java.simpleName,
            NotificationManager.IMPORTANCE_NONE
        ).apply {
            lightColor = Color.BLUE
            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            setSound(null, null)
        }

        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(notificationChannel)

        // From API 26 the channel's importance none decides how the notification is shown, not the
        // high priority set below.
        val notificationBuilder = NotificationCompat.Builder(service, channelId).apply {
            setOngoing(true)
            setSmallIcon(R.drawable.ic_logo)
            setContentTitle(desc)
            setContentIntent(
                PendingIntent.getActivity(
                    service,
                    0,
                    Intent(service, MainActivity::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            setPriority(NotificationCompat.PRIORITY_HIGH)
            // The service category and the ongoing flag keep the notification tied to the running
            // service.
            setCategory(NotificationCompat.CATEGORY_SERVICE)
        }
        service.startForeground(id, notificationBuilder.build())
    }
}
