/*
 * Drops a finished download's id from the activity's downloadIds when a download-complete
 * broadcast arrives; other actions are ignored.
 */
package receivers

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import main.sam.com.marathishayari.FullImageActivity

class DownloadReceiver(val activity: FullImageActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
            // A broadcast without an id gives -1 as the value to remove.
            activity.downloadIds.remove(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1))
        }
    }
}
