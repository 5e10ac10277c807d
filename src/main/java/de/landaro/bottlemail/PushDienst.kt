/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into
 * status-bar notifications that reopen MainActivity when tapped. Messages without that payload are
 * dropped, and the channel is created before every post.
 */
package de.landaro.bottlemail

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/** Stellt Push-Mitteilungen aus der Cloud als Benachrichtigung in der Leiste dar. */
class PushDienst : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
    }

    override fun onMessageReceived(nachricht: RemoteMessage) {
        val mitteilung = nachricht.notification ?: return
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, and SINGLE_TOP with CLEAR_TOP brings a running MainActivity to the front
        // instead of stacking a new one.
        val oeffnen = PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        // A missing title falls back to the app name and a missing body to empty text, while
        // BigTextStyle lets long bodies expand.
        val benachrichtigung = NotificationCompat.Builder(this, KANAL)
            .setSmallIcon(R.drawable.ic_mitteilung)
            .setColor(getColor(R.color.icon_hintergrund))
            .setContentTitle(mitteilung.title ?: "Bottlemail")
            .setContentText(mitteilung.body ?: "")
            .setStyle(NotificationCompat.BigTextStyle().bigText(mitteilung.body ?: ""))
            .setAutoCancel(true)
            .setContentIntent(oeffnen)
            .build()
        // Creating a channel whose id already exists keeps the user's settings, so repeating it on
        // each message is harmless and ensures the channel exists before notify.
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(KANAL, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Bottlemail").build(),
        )
        try {
            // The current time truncated to Int serves as the id, so each message usually gets its
            // own entry rather than replacing the previous one.
            NotificationManagerCompat.from(this)
                .notify(System.currentTimeMillis().toInt(), benachrichtigung)
        } catch (_: SecurityException) {
            // Ohne Berechtigung für Mitteilungen wird nichts angezeigt.
        }
    }

    companion object {
        const val KANAL = "bottlemail"
    }
}
