// Stand-in for AndroidX Core's ActivityCompat and NotificationCompat, on the framework's Activity and Notification.Builder.
package androidx.core.app

import android.app.Activity
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.net.Uri

/**
 * Calls go straight to the framework, so they fail on Android releases that lack these methods,
 * where AndroidX checks the release and falls back.
 */
object ActivityCompat {
    fun shouldShowRequestPermissionRationale(activity: Activity, permission: String) =
        activity.shouldShowRequestPermissionRationale(permission)
}

class NotificationCompat private constructor() {
    class Builder(context: Context, channelId: String) {
        private val builder = Notification.Builder(context, channelId)

        fun setSmallIcon(icon: Int) = apply { builder.setSmallIcon(icon) }
        fun setChannelId(channelId: String) = apply { builder.setChannelId(channelId) }
        fun setAutoCancel(autoCancel: Boolean) = apply { builder.setAutoCancel(autoCancel) }
        fun setColor(argb: Int) = apply { builder.setColor(argb) }
        fun setSound(sound: Uri?) = apply { builder.setSound(sound) }
        fun setStyle(style: Style?) = apply { builder.setStyle(style?.style) }
        fun setContentIntent(intent: PendingIntent?) = apply { builder.setContentIntent(intent) }
        fun build(): Notification = builder.build()
    }

    abstract class Style {
        internal abstract val style: Notification.Style
    }

    class BigTextStyle : Style() {
        override val style = Notification.BigTextStyle()

        fun bigText(text: CharSequence?) = apply { style.bigText(text) }
        fun setBigContentTitle(title: CharSequence?) = apply { style.setBigContentTitle(title) }
    }
}
