/*
 * Application entry point that publishes itself as a static instance, starts the ad SDK, and sets
 * up Firebase remote config, topic subscriptions and offline database persistence. It registers
 * itself as the activity lifecycle callback. That lets it hold a reference to the HomeActivity
 * from its creation until its destruction, so other code can read it.
 */
package main.sam.com.marathishayari.base

import common.RemoteConfigCallback

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import main.sam.com.marathishayari.HomeActivity
import main.sam.com.marathishayari.R

class MQApplication : Application(), Application.ActivityLifecycleCallbacks {
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig
        private set
    var homeActivityVisible = false
    var homeActivity: Activity? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(this)
        AudienceNetworkAds.initialize(this)
        AdSettings.addTestDevice("TEST_DEVICE_HASH")

        val firebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(120).build()
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance().apply {
            setConfigSettingsAsync(firebaseRemoteConfigSettings)
            setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener(RemoteConfigCallback(0))
            fetchAndActivate().addOnCompleteListener(RemoteConfigCallback(1))
        }
        FirebaseMessaging.getInstance().subscribeToTopic("news")
        FirebaseMessaging.getInstance().subscribeToTopic("dharmik")
        FirebaseMessaging.getInstance().subscribeToTopic("general")
        // Persistence has to be enabled before the database instance is used anywhere else. Doing
        // it in the application's onCreate places it ahead of every activity.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is HomeActivity) {
            homeActivityVisible = true
            homeActivity = activity
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    /**
     * A second HomeActivity overwrites the stored reference, and destroying either instance clears
     * both fields.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (activity is HomeActivity) {
            homeActivityVisible = false
            homeActivity = null
        }
    }

    companion object {
        /**
         * Stays null until onCreate runs.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: MQApplication? = null
    }
}
