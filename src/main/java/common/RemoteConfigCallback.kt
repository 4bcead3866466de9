/*
 * Logs a remote-config task's outcome, info on success and warning with the exception on failure;
 * kind 0 labels it setting defaults, any other kind fetch and activate.
 */
package common

import android.util.Log

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class RemoteConfigCallback<T>(val kind: Int) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        val step = if (kind == 0) "defaults set" else "fetched and activated"
        if (task.isSuccessful) {
            Log.i("RemoteConfig", step)
        } else {
            Log.w("RemoteConfig", "$step failed", task.exception)
        }
    }
}
