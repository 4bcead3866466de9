/*
 * Reacts to home-screen events: drawer menu choices open a list container or an image map and
 * close the drawer, a clickable view opens a fixed URL, a page change closes the drawer, and the
 * notification-permission result is only logged.
 */
package listeners

import utils.IntentLauncher

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.MenuItem
import android.view.View

import androidx.activity.result.ActivityResultCallback
import androidx.viewpager.widget.ViewPager

import com.google.android.material.navigation.NavigationView

import main.sam.com.marathishayari.FragmentContainerActivity
import main.sam.com.marathishayari.HomeActivity
import main.sam.com.marathishayari.ImageMapActivity
import main.sam.com.marathishayari.R

class HomeCallback(val activity: HomeActivity) :
    NavigationView.OnNavigationItemSelectedListener, ActivityResultCallback<Boolean> {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Each id here maps to the fragment_type value the list container receives.
        val lists = mapOf(
            R.id.nav_knowledge to "knowledge",
            R.id.nav_imp_apps to "imp-apps",
            R.id.nav_udyog to "udyog"
        )
        // The index in this list becomes the mapType extra: nav_map_1 sends 1.
        val maps = listOf(R.id.nav_map_0, R.id.nav_map_1, R.id.nav_map_2)
        val intent = when (item.itemId) {
            in lists -> Intent(activity, FragmentContainerActivity::class.java)
                .putExtra("fragment_type", lists[item.itemId])
                .putExtra("title", item.title.toString())
            in maps -> Intent(activity, ImageMapActivity::class.java)
                .putExtra("mapType", maps.indexOf(item.itemId))
            else -> null
        }
        intent?.let { activity.startActivity(it) }
        activity.drawerLayout?.closeDrawers()
        // False for any other id tells NavigationView not to mark the item selected; the drawers
        // close in every case.
        return intent != null
    }

    override fun onActivityResult(result: Boolean) {
        Log.i("HomeCallback", "notification permission granted: $result")
    }
}

class HomeClickListener(val context: Context, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Every click opens the same fixed URL through IntentLauncher, whichever view was tapped.
        IntentLauncher.openGamezop(context)
    }
}

class HomePageChangeListener(val activity: HomeActivity) : ViewPager.OnPageChangeListener {
    override fun onPageSelected(position: Int) {
        activity.drawerLayout?.closeDrawers()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
