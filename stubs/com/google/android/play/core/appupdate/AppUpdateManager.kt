// Stand-in for Play Core's in-app update manager: a local app store offering the version code a test sets on AppUpdateManagerFactory, none by default.
package com.google.android.play.core.appupdate

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * No Play Store screen appears: starting a flow posts DOWNLOADED to listeners at once, and
 * completing sets updateCompleted instead of installing and restarting the app.
 */
object AppUpdateManagerFactory {
    @JvmStatic
    var availableVersionCode = 0L

    @JvmStatic
    fun create(context: Context) = AppUpdateManager(context)
}

class AppUpdateManager internal constructor(private val context: Context) {
    private val listeners = LinkedHashSet<InstallStateUpdatedListener>()
    private var downloaded = false
    val startedFlows = ArrayList<Int>()
    var updateCompleted = false
        private set

    val appUpdateInfo: Task<AppUpdateInfo>
        get() {
            val installed = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
            val available = AppUpdateManagerFactory.availableVersionCode > installed
            return Task(AppUpdateInfo(if (available) UpdateAvailability.UPDATE_AVAILABLE else UpdateAvailability.UPDATE_NOT_AVAILABLE), null)
        }

    fun registerListener(listener: InstallStateUpdatedListener) {
        listeners += listener
    }

    fun unregisterListener(listener: InstallStateUpdatedListener) {
        listeners -= listener
    }

    fun startUpdateFlowForResult(appUpdateInfo: AppUpdateInfo, appUpdateType: Int, activity: Activity, requestCode: Int): Boolean {
        if (!appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) return false
        startedFlows += appUpdateType
        downloaded = true
        Handler(Looper.getMainLooper()).post {
            listeners.toList().forEach { it.onStateUpdate(InstallState(InstallStatus.DOWNLOADED)) }
        }
        return true
    }

    fun completeUpdate(): Task<Void?> {
        updateCompleted = downloaded
        return Task(null, if (downloaded) null else IllegalStateException("No downloaded update to install"))
    }
}

class AppUpdateInfo(private val updateAvailability: Int) {
    fun updateAvailability() = updateAvailability

    /**
     * The type is ignored, so any type is allowed whenever an update is available.
     */
    fun isUpdateTypeAllowed(appUpdateType: Int) = updateAvailability == UpdateAvailability.UPDATE_AVAILABLE
}
