/*
 * Shows one aarti, passed in the launching intent, as a swipeable pager with a dot indicator, and
 * adds a menu action that plays its video. onCreate calls init before logging because init reads
 * the parcelable model that both the view event and the menu depend on. When the extra is missing,
 * the pager gets no adapter and the model stays null.
 */
package main.sam.com.marathishayari

import adapters.AartiPagerAdapter

import base.BaseActivity
import base.ExtendedActivity

import utils.IntentLauncher

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem

import androidx.viewpager.widget.ViewPager

import main.sam.com.marathishayari.models.AartiNameModel
import main.sam.com.marathishayari.views.CirclePageIndicator

class AartiDetailsActivity : BaseActivity() {
    var viewPager: ViewPager? = null
    var pageIndicator: CirclePageIndicator? = null
    var aartiModel: AartiNameModel? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_aarti_details
    }

    fun init() {
        viewPager = findViewById(R.id.view_pager)
        pageIndicator = findViewById(R.id.indicator)
        val bundle = intent.extras
        // The model and adapter are set only when the 'aarti_model' extra is present, so without
        // it the indicator is never attached either.
        if (bundle != null && bundle.containsKey("aarti_model")) {
            aartiModel = intent.extras?.getParcelable("aarti_model")
            viewPager?.adapter = AartiPagerAdapter(supportFragmentManager, aartiModel)
            pageIndicator?.setViewPager(viewPager)
        }
    }

    override fun getPageMode(): Int {
        return 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        ExtendedActivity.setUpScreen(this)
        val details = HashMap<String?, String?>()
        // With a null model, the event still logs, with a null value under the name label.
        details[getString(R.string.label_arti_name)] = aartiModel?.name
        logEvent(details, getString(R.string.event_view_arti))
        completeSetup()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_aarti_details, menu)
        val item = menu.getItem(0)
        // The first menu item is shown only for a non-empty YouTube URL; TextUtils.isEmpty treats
        // null as empty, so a missing model hides it.
        item?.isVisible = !TextUtils.isEmpty(aartiModel?.youtubeUrl)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Logs the name and URL before launching the video and reports the click as handled; other
        // items fall through to the base handling.
        return if (item.itemId == R.id.action_play_video) {
            val details = HashMap<String?, String?>()
            details[getString(R.string.label_arti_name)] = aartiModel?.name
            details[getString(R.string.label_arti_watched_url)] = aartiModel?.youtubeUrl
            logEvent(details, getString(R.string.event_watch_arti_video))
            IntentLauncher.openYoutubeVideo(this, aartiModel?.youtubeUrl)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
