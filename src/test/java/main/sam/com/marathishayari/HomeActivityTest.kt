/*
 * Robolectric tests of HomeActivity and of the application wiring seen at start: the five tabs,
 * back handling, options menu, drawer, in-app update and notification permission. home builds the
 * activity through setup, with an optional home_tab extra. idle advances the main looper's clock
 * so that delayed work runs. events reads the Analytics log, and next pops started activities.
 * assertTab checks a single tab index against the parallel resource lists.
 */
package main.sam.com.marathishayari

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Intent
import android.content.pm.*
import android.graphics.Typeface
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.messaging.FirebaseMessaging
import main.sam.com.marathishayari.base.MQApplication
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val app = getApplication()
    /**
     * The four lists are parallel: index n gives tab n's click target, label, action bar title and
     * tracked screen name.
     */
    private val tabs = listOf(R.id.tab_0, R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4)
    private val texts = listOf(R.id.text_tab_0, R.id.text_tab_1, R.id.text_tab_2, R.id.text_tab_3, R.id.text_tab_4)
    private val titles = listOf(R.string.app_name, R.string.homephotos_separator, R.string.homesearch_separator, R.string.homenews_separator, R.string.homesaved_separator)
    private val names = listOf(R.string.tab0_title, R.string.tab1_title, R.string.tab2_title, R.string.tab3_title, R.string.tab4_title)

    private fun home(tab: Int? = null) = buildActivity(HomeActivity::class.java,
        Intent(app, HomeActivity::class.java).apply { tab?.let { putExtra("home_tab", it) } }).setup()
    /**
     * idleFor moves the paused main looper's clock forward by ms and runs every task due by then.
     * With the default of 0 it runs only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun events() = ShadowLog.getLogsForTag("Analytics").map { it.msg }
    private fun next() = shadowOf(app).nextStartedActivity

    /** Tab n (or none for -1) is the only bold accent tab; page, title and tracked screen follow it. */
    private fun assertTab(a: HomeActivity, n: Int) {
        // Builds the expected (bold, colour) pair for each label. For n = -1 no index matches, so
        // all five labels must be plain.
        val accent = a.getColor(R.color.textColorAccent)
        val plain = a.getColor(R.color.textColorPrimary)
        assertEquals((0..4).map { (it == n) to if (it == n) accent else plain },
            texts.map { a.findViewById<TextView>(it).let { t -> (t.typeface == Typeface.DEFAULT_BOLD) to t.currentTextColor } })
        // The pager stays on page 0 when no tab is selected, so maxOf maps -1 to 0.
        assertEquals(maxOf(n, 0), a.viewPager!!.currentItem)
        // With no selection, no screen_view may be in the log at all. Callers clear the log first
        // so that earlier activities don't count.
        if (n < 0) return assertTrue(events().none { it.startsWith("screen_view") })
        assertEquals(a.getString(titles[n]), a.actionBar!!.title)
        // Only the latest screen_view is compared, so events for previously selected tabs may
        // still be in the log.
        assertEquals("screen_view {screen=${a.getString(names[n])}, source=home}", events().last { it.startsWith("screen_view") })
    }

    @Test fun appStartSubscribesSetsDefaultsAndTracksHome() {
        val mq = app as MQApplication
        // Subscriptions to the three topics are already in place at application start, before any
        // activity is built.
        assertEquals(setOf("news", "dharmik", "general"), FirebaseMessaging.getInstance().topics)
        // The Remote Config defaults message only appears after the main looper idles.
        idle()
        assertTrue(ShadowLog.getLogsForTag("RemoteConfig").any { it.msg == "defaults set" })
        val c = home()
        assertSame(c.get(), mq.homeActivity)
        assertTrue(mq.homeActivityVisible)
        // Destroying the activity must clear both application fields.
        c.destroy()
        assertNull(mq.homeActivity)
        assertFalse(mq.homeActivityVisible)
    }

    @Test fun tabsAndHomeTabExtraSelectOneTab() {
        val a = home().get()
        assertTab(a, 0)
        // The order ends on 0, so switching back to the first tab from another one is also
        // checked.
        for (n in listOf(1, 2, 3, 4, 0)) {
            a.findViewById<View>(tabs[n]).performClick()
            assertTab(a, n)
        }
        // home_tab 3 selects tab 3 at creation, without any click.
        assertTab(home(3).get(), 3)
        // An out-of-range home_tab such as 5 leaves no tab selected and logs no screen_view. The
        // log is cleared so that events from earlier activities don't count.
        ShadowLog.clear()
        assertTab(home(5).get(), -1)
    }

    @Test fun backExitsOnSecondPressWithinTwoSecondsOrReturnsToFirstTab() {
        val a = home().get()
        // The first press on tab 0 shows the exit hint and opens a two-second window.
        a.onBackPressed()
        assertEquals("बाहेर पडण्यासाठी कृपया परत क्लिक करा", ShadowToast.getTextOfLatestToast())
        // After exactly 2000 ms the window has lapsed, so this press counts as a new first press:
        // a second toast and no finish.
        idle(2000)
        a.onBackPressed()
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(a.isFinishing)
        // 1999 ms later is still inside the window, so this press finishes the activity.
        idle(1999)
        a.onBackPressed()
        assertTrue(a.isFinishing)
        // From another tab, Back first returns to tab 0 and shows no toast, so the count stays at
        // 2.
        val b = home(2).get()
        b.onBackPressed()
        assertTab(b, 0)
        assertFalse(b.isFinishing)
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test fun menuOpensContactStoreTermsAndDrawer() {
        val a = home().get()
        val s = shadowOf(a)
        s.clickMenuItem(R.id.MenuContactUS)
        next().let { assertEquals(Intent.ACTION_VIEW to "https://app-site.example/contact/", it.action to it.dataString) }
        // With nothing registered for market links, Rate us opens the store's web page.
        s.clickMenuItem(R.id.MenuRateUS)
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", next().dataString)
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${app.packageName}"))
        // Once a store activity resolves the market intent, Rate us sends that intent instead.
        shadowOf(app.packageManager).addResolveInfoForIntent(market, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store"; applicationInfo = ApplicationInfo().apply { packageName = "store" } }
        })
        s.clickMenuItem(R.id.MenuRateUS)
        assertEquals(market.data, next().data)
        s.clickMenuItem(R.id.MenuTermsCondition)
        assertEquals(TermsAndConditionActivity::class.java.name, next().component!!.className)
        val nav = a.findViewById<View>(R.id.nav_view)
        assertEquals(View.GONE, nav.visibility)
        // android.R.id.home, the action bar's home button, opens the drawer.
        s.clickMenuItem(android.R.id.home)
        assertEquals(View.VISIBLE, nav.visibility)
    }

    @Test fun drawerItemsOpenTheirPagesAndCloseTheDrawer() {
        val a = home().get()
        val nav = a.findViewById<ViewGroup>(R.id.nav_view)
        // Drawer rows sit two ViewGroups below nav_view. The first three open
        // FragmentContainerActivity with a type and title from lists, and the last three open
        // ImageMapActivity with mapType 0 to 2.
        val rows = (nav.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        val lists = listOf("knowledge" to R.string.homesaved_separator, "imp-apps" to R.string.nav_imp_apps, "udyog" to R.string.tab2_title)
        for (i in 0..5) {
            // The drawer is reopened before each row because every click must close it.
            a.drawerLayout!!.openDrawer(android.view.Gravity.START)
            rows.getChildAt(i).performClick()
            assertEquals(View.GONE, nav.visibility)
            val it = next()
            if (i < 3) {
                assertEquals(FragmentContainerActivity::class.java.name, it.component!!.className)
                assertEquals(lists[i].first to a.getString(lists[i].second), it.getStringExtra("fragment_type") to it.getStringExtra("title"))
            } else {
                assertEquals(ImageMapActivity::class.java.name, it.component!!.className)
                assertEquals(i - 3, it.getIntExtra("mapType", -1))
            }
        }
    }

    @Test fun immediateUpdateStartsAndCompletesOnlyWhenAvailable() {
        val none = home().get()
        idle()
        // With no version available, no update flow is started.
        assertEquals(emptyList<Int>(), none.updateManager!!.startedFlows)
        // This is shared static state, so it is reset in finally to keep it from leaking into
        // later tests.
        AppUpdateManagerFactory.availableVersionCode = 1
        try {
            val m = home().get().updateManager!!
            idle()
            // With a version available, exactly one flow is recorded and the update is marked
            // complete.
            assertEquals(listOf(1), m.startedFlows)
            assertTrue(m.updateCompleted)
        } finally {
            AppUpdateManagerFactory.availableVersionCode = 0
        }
    }

    @Test fun notificationPermissionIsAskedOrReported() {
        // The latest home_page event reports which branch the permission check took.
        fun answer() = events().last { it.startsWith("home_page") }
        val a = home().get()
        // With no grant and no rationale, the activity requests POST_NOTIFICATIONS alone.
        assertTrue(answer().contains("notification_permission=permission_asked"))
        val request = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The granted answer reaches the registered callback, which logs under HomeCallback.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("notification permission granted: true", ShadowLog.getLogsForTag("HomeCallback").single().msg)
        // When a rationale should be shown, the report is denied_by_user.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, true)
        home()
        assertTrue(answer().contains("notification_permission=denied_by_user"))
        // Once the permission is granted, the report is granted_by_user.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        home()
        assertTrue(answer().contains("notification_permission=granted_by_user"))
    }
}
