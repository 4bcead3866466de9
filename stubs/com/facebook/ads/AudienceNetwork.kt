// Stand-in for Facebook Audience Network's AudienceNetworkAds and AdSettings (no ads are served here).
package com.facebook.ads

import android.content.Context

object AudienceNetworkAds {
    fun initialize(context: Context) {}
}

object AdSettings {
    fun addTestDevice(deviceIdHash: String) {}
}
