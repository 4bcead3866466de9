// Stand-in for Firebase Remote Config: the in-app defaults only, since there is no config server to fetch from.
package com.google.firebase.remoteconfig

import android.app.ActivityThread
import com.google.android.gms.tasks.Task
import org.xmlpull.v1.XmlPullParser
import java.io.IOException

/**
 * setDefaultsAsync parses the XML at once on the calling thread, where Firebase loads defaults in
 * the background, and the settings passed to setConfigSettingsAsync are dropped.
 */
class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Task(null, null)

    fun setDefaultsAsync(resourceId: Int): Task<Void?> = try {
        val xml = ActivityThread.currentApplication().resources.getXml(resourceId)
        var tag: String? = null
        var key = ""
        while (xml.next() != XmlPullParser.END_DOCUMENT) when (xml.eventType) {
            XmlPullParser.START_TAG -> tag = xml.name
            XmlPullParser.END_TAG -> tag = null
            XmlPullParser.TEXT -> if (tag == "key") {
                key = xml.text.trim()
                defaults[key] = ""
            } else if (tag == "value") defaults[key] = xml.text
        }
        Task(null, null)
    } catch (e: Exception) {
        Task(null, e)
    }

    fun fetchAndActivate(): Task<Boolean> = Task(null, IOException("No Remote Config server to fetch from"))

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var minimumFetchInterval = 0L

        fun setMinimumFetchIntervalInSeconds(duration: Long) = apply { minimumFetchInterval = duration }

        fun build() = FirebaseRemoteConfigSettings(minimumFetchInterval)
    }
}
