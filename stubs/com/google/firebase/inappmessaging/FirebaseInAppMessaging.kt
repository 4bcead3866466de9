// Stand-in for Firebase In-App Messaging: there are no campaigns here, so no event shows a message.
package com.google.firebase.inappmessaging

class FirebaseInAppMessaging private constructor() {
    fun triggerEvent(eventName: String) {}

    companion object {
        private val instance = FirebaseInAppMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
