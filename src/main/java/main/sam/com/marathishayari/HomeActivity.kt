/*
 * Runs the home screen: a five-page pager switched by tab taps, a navigation drawer, an options
 * menu and a Lottie animation that is visible only on the first page. onCreate sets pageSource,
 * registers for in-app update info and calls init. init binds the views and picks the starting
 * page from the home_tab extra. onCreate then logs one event that also records the
 * notification-permission state. Each show*Tab method moves the pager, sets the title, restyles
 * all five tab labels and reports the screen, and onClick, onBackPressed and init all switch pages
 * through these methods.
 */
package main.sam.com.marathishayari

import listeners.HomeCallback
import listeners.HomeClickListener
import listeners.HomePageChangeListener

import adapters.HomePagerAdapter

import base.BaseActivity
import base.ExtendedActivity
import base.UpdateSuccessListener

import callbacks.UpdateInstallCallback

import utils.IntentLauncher

import main.sam.com.marathishayari.views.ParentViewPager

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

class HomeActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutResId(): Int = R.layout.activity_main

    /**
     * Page mode 0 is handed to BaseActivity; ImageMapActivity returns 2 for the same hook.
     */
    override fun getPageMode(): Int = 0

    var tab0: TextView? = null
    var tab1: TextView? = null
    var tab2: TextView? = null
    var tab3: TextView? = null
    var tab4: TextView? = null
    var versionText: TextView? = null
    /**
     * Analytics source label read from resources in onCreate. It must be assigned before init
     * runs, because every show*Tab call passes it to trackScreen, and reading a lateinit property
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var pageSource: String

    var viewPager: ParentViewPager? = null
    var drawerLayout: DrawerLayout? = null
    var navigationView: NavigationView? = null
    var lottieView: LottieAnimationView? = null

    /**
     * Whenever a title is set through this hook, adds an up button drawn with the menu icon. Its
     * presses arrive as android.R.id.home in onOptionsItemSelected, which opens the drawer.
     */
    override fun setActivityTitle(title: String) {
        super.setActivityTitle(title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu)
    }

    /**
     * Looks up views by id, so it is called from onCreate only after super.onCreate.
     */
    fun init() {
        viewPager = findViewById<ParentViewPager>(R.id.viewPager)
        tab0 = findViewById(R.id.text_tab_0)
        tab1 = findViewById(R.id.text_tab_1)
        tab2 = findViewById(R.id.text_tab_2)
        tab3 = findViewById(R.id.text_tab_3)
        tab4 = findViewById(R.id.text_tab_4)
        versionText = findViewById(R.id.version)
        drawerLayout = findViewById(R.id.drawer_layout)
        navigationView = findViewById(R.id.nav_view)
        lottieView = findViewById(R.id.lottieAnimation)

        // After setPagingEnabled(false) is passed to the pager, the show*Tab methods change the
        // page by setting currentItem directly.
        viewPager?.setPagingEnabled(false)
        viewPager?.adapter = HomePagerAdapter(supportFragmentManager)
        viewPager?.addOnPageChangeListener(HomePageChangeListener(this))
        navigationView?.setNavigationItemSelectedListener(HomeCallback(this))

        // The home_tab extra picks the opening page. For example, home_tab=3 calls showFourthTab,
        // which puts the pager on item 3 and bolds tab3. A value outside 0..4 matches no branch,
        // so no tab is styled or tracked. A missing extra falls back to the first tab.
        if (intent.extras != null && intent.extras?.containsKey("home_tab") == true) {
            val extras = intent.extras
            when (extras?.getInt("home_tab")) {
                START_PAGE -> showFirstTab()
                1 -> showSecondTab()
                2 -> showThirdTab()
                3 -> showFourthTab()
                4 -> showFifthTab()
            }
        } else {
            showFirstTab()
        }

        versionText?.text = "2.1.15"

        // The animation is loaded from assets here but started in onResume, which runs after
        // onCreate. Taps on it go to a HomeClickListener built with index 0.
        lottieView?.apply {
            setOnClickListener(HomeClickListener(this@HomeActivity, 0))
            enableMergePathsForKitKatAndAbove(true)
            setRenderMode(RenderMode.HARDWARE)
            adjustViewBounds = true
            setAnimation("lottie/play-controller.json")
        }
    }

    /**
     * Each show method bolds its own label in the accent color and resets the other four to normal
     * weight in the primary color, so any tab can follow any other with no leftover styling. Page
     * 0 is the only one that makes the Lottie view visible; the others set it to GONE so it takes
     * no layout space.
     */
    fun showFirstTab() {
        lottieView?.visibility = View.VISIBLE
        supportActionBar?.setTitle(R.string.app_name)
        viewPager?.currentItem = START_PAGE

        tab0?.setTypeface(Typeface.DEFAULT_BOLD)
        tab0?.setTextColor(ContextCompat.getColor(this, R.color.textColorAccent))
        tab4?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab4?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))
        tab3?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab3?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))
        tab2?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab2?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))
        tab1?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab1?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))

        // Reports the screen under the resource title with pageSource, which is why pageSource has
        // to be set before init.
        trackScreen(getString(R.string.tab0_title), pageSource)
    }

    fun showSecondTab() {
        lottieView?.visibility = View.GONE
        supportActionBar?.setTitle(R.string.homephotos_separator)
        viewPager?.currentItem = 1

        tab1?.setTypeface(Typeface.DEFAULT_BOLD)
        tab1?.setTextColor(ContextCompat.getColor(this, R.color.textColorAccent))
        tab2?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab2?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))
        tab0?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab0?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))
        tab4?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab4?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))
        tab3?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab3?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))

        trackScreen(getString(R.string.tab1_title), pageSource)
    }

    fun showThirdTab() {
        lottieView?.visibility = View.GONE
        supportActionBar?.setTitle(R.string.homesearch_separator)
        viewPager?.currentItem = 2

        tab2?.setTypeface(Typeface.DEFAULT_BOLD)
        tab2?.setTextColor(ContextCompat.getColor(this, R.color.textColorAccent))
        tab0?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab0?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))
        tab4?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab4?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))
        tab3?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab3?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))
        tab1?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab1?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))

        trackScreen(getString(R.string.tab2_title), pageSource)
    }

    fun showFourthTab() {
        lottieView?.visibility = View.GONE
        supportActionBar?.setTitle(R.string.homenews_separator)
        viewPager?.currentItem = 3

        tab3?.setTypeface(Typeface.DEFAULT_BOLD)
        tab3?.setTextColor(ContextCompat.getColor(this, R.color.textColorAccent))
        tab0?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab0?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))
        tab4?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab4?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))
        tab2?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab2?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))
        tab1?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab1?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))

        trackScreen(getString(R.string.tab3_title), pageSource)
    }

    fun showFifthTab() {
        lottieView?.visibility = View.GONE
        supportActionBar?.setTitle(R.string.homesaved_separator)
        viewPager?.currentItem = 4

        tab4?.setTypeface(Typeface.DEFAULT_BOLD)
        tab4?.setTextColor(ContextCompat.getColor(this, R.color.textColorAccent))
        tab0?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab0?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))
        tab3?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab3?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))
        tab2?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab2?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))
        tab1?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        tab1?.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary))

        trackScreen(getString(R.string.tab4_title), pageSource)
    }

    /**
     * On page 0 the first press only arms backPressedOnce, shows a long toast and posts a reset
     * after 2000 ms on the main looper. A second press before that reset calls
     * super.onBackPressed. On any other page, back returns to page 0 instead of leaving the
     * screen.
     */
    override fun onBackPressed() {
        viewPager?.let { pager ->
            if (pager.currentItem == START_PAGE) {
                if (backPressedOnce) {
                    super.onBackPressed()
                    return
                }
                backPressedOnce = true
                Toast.makeText(this, "बाहेर पडण्यासाठी कृपया परत क्लिक करा", Toast.LENGTH_LONG).show()
                Handler(Looper.getMainLooper()).postDelayed({ backPressedOnce = false }, 2000L)
            } else {
                viewPager?.currentItem = START_PAGE
                showFirstTab()
            }
        }
    }

    /**
     * True only during the two-second window after a first back press on page 0.
     */
    var backPressedOnce = false

    /**
     * Maps the five tab view ids to their show methods; any other id is ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tab_0 -> {
                showFirstTab()
            }

            R.id.tab_1 -> {
                showSecondTab()
            }

            R.id.tab_2 -> {
                showThirdTab()
            }

            R.id.tab_3 -> {
                showFourthTab()
            }

            R.id.tab_4 -> {
                showFifthTab()
            }
        }
    }

    companion object {
        const val START_PAGE = 0
    }

    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity is started, as the Activity Result API requires. The grant result goes to a
     * HomeCallback, the same type that handles drawer item selection.
     */
    val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), HomeCallback(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before init, whose tab calls read pageSource.
        pageSource = getString(R.string.homepage_source)

        // Obtain the update manager, register the install listener and request update info
        val manager = AppUpdateManagerFactory.create(this)
        updateManager = manager
        manager.registerListener(installListener)
        // Update info arrives asynchronously through the success listener. The installListener
        // registered above receives install state updates from the same manager.
        manager.appUpdateInfo.addOnSuccessListener(UpdateSuccessListener(UpdateInstallCallback(this, 1), 0))
        ExtendedActivity.setUpScreen(this)

        init()

        // Compute notification status and include it in the same event
        val params: MutableMap<String, String> = HashMap()
        params[getString(R.string.homepage_type)] = pageSource
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). Older
        // versions record granted_default without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                params[getString(R.string.notification_permission)] = "granted_by_user"
            } else {
                // A true rationale flag means the user has already denied once, so the state is
                // logged without prompting again. Otherwise the system dialog is launched.
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    params[getString(R.string.notification_permission)] = "denied_by_user"
                } else {
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    // Recorded immediately, before the user answers; the answer reaches only the
                    // launcher's callback.
                    params[getString(R.string.notification_permission)] = "permission_asked"
                }
            }
        } else {
            params[getString(R.string.notification_permission)] = "granted_default"
        }
        // A single event carries both the page source and the notification state.
        logEvent(params, getString(R.string.home_page))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        // Returning true lets the inflated menu be shown.
        return true
    }

    /**
     * Each handled item returns true to consume the click, and each runs its navigation before its
     * logAction call.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.MenuContactUS -> {
                val contactLink = "https://app-site.example/contact/"
                IntentLauncher.openUrl(this, contactLink)
                ExtendedActivity.logAction(this, getString(R.string.menu_contact_us_click))
                true
            }

            R.id.MenuRateUS -> {
                IntentLauncher.openAppPage(this)
                ExtendedActivity.logAction(this, getString(R.string.menu_rate_us_click))
                true
            }

            R.id.MenuTermsCondition -> {
                startActivity(Intent(this, TermsAndConditionActivity::class.java))
                ExtendedActivity.logAction(this, getString(R.string.menu_terms_and_conditions_click))
                true
            }

            // The up button set up in setActivityTitle opens the drawer from the start edge.
            android.R.id.home -> {
                drawerLayout?.openDrawer(GravityCompat.START)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Replay the animation when returning to foreground
        lottieView?.apply {
            // With repeatCount 3 the animation plays four times: the first run plus three repeats.
            // Because this runs on every resume, including the first one after onCreate, the
            // animation restarts each time the screen returns.
            repeatCount = 3
            playAnimation()
        }
    }
}
