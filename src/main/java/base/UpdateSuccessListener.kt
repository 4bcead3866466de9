/*
 * Hands the AppUpdateInfo from a successful update-info task straight to its
 * UpdateInstallCallback, which decides whether an update starts.
 */
package base

import callbacks.UpdateInstallCallback

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo

class UpdateSuccessListener(val callback: UpdateInstallCallback, val kind: Int) :
    OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        callback.onUpdateInfo(info)
    }
}
