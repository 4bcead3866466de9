/*
 * Turns on vibration and the launcher badge for a given notification channel, one helper each.
 */
package notifications

import android.app.NotificationChannel

object ChannelDefaults {
    @JvmStatic
    fun applyVibration(channel: NotificationChannel) = channel.enableVibration(true)

    @JvmStatic
    fun applyBadge(channel: NotificationChannel) = channel.setShowBadge(true)
}
