/*
 * Starts an immediate in-app update only when one is available and that type is allowed; any other
 * info is ignored.
 */
package callbacks

import base.BaseActivity

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

class UpdateInstallCallback(val activity: BaseActivity, val kind: Int) {
    fun onUpdateInfo(info: AppUpdateInfo) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
            info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
        ) {
            // startUpdateFlowForResult reports the outcome back to this activity under
            // UPDATE_REQUEST_CODE; a null updateManager skips the call.
            activity.updateManager?.startUpdateFlowForResult(
                info, AppUpdateType.IMMEDIATE, activity, UPDATE_REQUEST_CODE
            )
        }
    }

    companion object {
        const val UPDATE_REQUEST_CODE = 1001
    }
}
