/*
 * A base activity that sets its layout in onCreate from getLayoutResId and logs analytics events
 * to logcat under one tag.
 */
package base

import android.app.Activity
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import main.sam.com.marathishayari.R

abstract class ExtendedActivity : AppCompatActivity() {
    abstract fun getLayoutResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupLayout()
    }

    open fun setupLayout() {
        // A layout id of 0 skips setContentView, leaving the subclass to set its own content.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId())
        }
    }

    fun logEvent(params: Map<*, *>, event: String) {
        Log.i(TAG, "$event $params")
    }

    companion object {
        private const val TAG = "Analytics"

        @JvmStatic
        fun setUpScreen(activity: BaseActivity) {
            // Sets the status bar colour, then passes the activity's current title to
            // setActivityTitle, which may also show the up arrow.
            activity.window.statusBarColor = activity.getColor(R.color.colorPrimaryDark)
            activity.setActivityTitle(activity.title.toString())
        }

        @JvmStatic
        fun logAction(activity: Activity, action: String) {
            Log.i(TAG, "$action ${activity.localClassName}")
        }
    }
}
