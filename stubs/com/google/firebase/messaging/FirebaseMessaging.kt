// Stand-in for Firebase Cloud Messaging: topic subscriptions kept locally, the service base class, and messages built by whoever plays the server.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.android.gms.tasks.Task

class FirebaseMessaging private constructor() {
    val topics: MutableSet<String> = LinkedHashSet()

    fun subscribeToTopic(topic: String): Task<Void?> {
        topics += topic
        return Task(null, null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    final override fun onBind(intent: Intent?): IBinder? = null
}

class RemoteMessage(val data: Map<String, String>, val notification: Notification?) {
    class Notification(val title: String?, val body: String?)
}
