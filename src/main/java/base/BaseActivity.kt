/*
 * A base screen that adds in-app update completion, title and up-arrow handling, and app-link
 * navigation. completeSetup records whether the screen was opened from an app link. When it was,
 * back finishes the screen and finish starts HomeActivity, so the home screen follows this one.
 */
package base

import android.content.Intent
import android.view.MenuItem

import androidx.fragment.app.Fragment

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus

import main.sam.com.marathishayari.HomeActivity
import main.sam.com.marathishayari.R

abstract class BaseActivity : ExtendedActivity() {
    var updateManager: AppUpdateManager? = null
    /**
     * Once an update download finishes, this installs it through updateManager, and it does
     * nothing while updateManager is null.
     */
    val installListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            updateManager?.completeUpdate()
        }
    }
    private var fromAppLink = false

    abstract fun getPageMode(): Int

    open fun setActivityTitle(title: String) {
        supportActionBar?.title = title
        // Page mode 2 also shows the up arrow, which onOptionsItemSelected turns into a back
        // press.
        if (getPageMode() == 2) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    fun completeSetup() {
        // Until this runs, fromAppLink stays false, so back and finish behave normally.
        fromAppLink = intent.getBooleanExtra("is_from_applink", false)
    }

    fun trackScreen(screen: String, source: String) {
        logEvent(mapOf("screen" to screen, "source" to source), "screen_view")
    }

    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() = if (fromAppLink) finish() else super.onBackPressed()

    override fun finish() {
        if (fromAppLink) {
            // This runs on every finish from an app link, including through back or the up arrow.
            startActivity(Intent(this, HomeActivity::class.java))
        }
        super.finish()
    }
}
