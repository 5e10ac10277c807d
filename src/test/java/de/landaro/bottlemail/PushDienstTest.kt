/*
 * Robolectric test checking that PushDienst shows a notification only for a message carrying
 * gcm.n. notification keys, not for a data-only message. The one notification it shows must have a
 * registered channel and show the body as expanded text.
 */
package de.landaro.bottlemail

import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushDienstTest {
    @Test
    fun zeigtNurPushesMitMitteilungsteil() {
        // setupService builds the service and runs onCreate first.
        val dienst = Robolectric.setupService(PushDienst::class.java)
        val leiste = NotificationManagerCompat.from(dienst)
        dienst.onMessageReceived(RemoteMessage.Builder("x").addData("text", "Hallo").build())
        assertEquals(0, leiste.activeNotifications.size)
        dienst.onMessageReceived(RemoteMessage.Builder("x").addData("gcm.n.e", "1").addData("gcm.n.body", "Hallo").build())
        // single() fails unless exactly one notification exists.
        val mitteilung = leiste.activeNotifications.single().notification
        // The !! throws if the channel was never created, so this line asserts the channel exists.
        leiste.getNotificationChannel(mitteilung.channelId)!!
        assertEquals("Hallo", mitteilung.extras.getString("android.bigText"))
    }
}
