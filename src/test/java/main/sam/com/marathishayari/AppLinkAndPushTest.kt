/*
 * Robolectric tests of the app-link activity and the push messaging service. link opens
 * AppLinkActivity with a VIEW intent for a path on the app's site and expects it to finish during
 * setup. next pops the activity that was started from the shadow application, and opens combines
 * the two while checking the target class and the is_from_applink flag. event reads the newest
 * message logged under the Analytics tag. The push tests call MQFirebaseMessagingService directly
 * and inspect what it posts through the shadow NotificationManager.
 */
package main.sam.com.marathishayari

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.webkit.WebView
import com.google.firebase.messaging.RemoteMessage
import main.sam.com.marathishayari.fcm.MQFirebaseMessagingService
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.*
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppLinkAndPushTest {
    private val app = getApplication()

    /**
     * banner adds the isFromBanner extra. The returned activity is already finishing, but its
     * linkParams can still be read, as unknownPathBannerAndRepeatedKey does.
     */
    private fun link(path: String, banner: Boolean = false): AppLinkActivity {
        val a = buildActivity(AppLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/$path"))
            .apply { if (banner) putExtra("isFromBanner", true) }).setup().get()
        assertTrue(a.isFinishing)
        return a
    }

    /**
     * nextStartedActivity removes the intent it returns from the shadow's queue, so each call sees
     * the next launch and gives null once none is left.
     */
    private fun next() = shadowOf(app).nextStartedActivity

    private fun opens(path: String, screen: Class<*>): Intent {
        link(path)
        return next().also {
            assertEquals(screen.name, it.component!!.className)
            assertTrue(it.getBooleanExtra("is_from_applink", false))
        }
    }

    /**
     * Gives null when nothing has been logged under the tag since the last ShadowLog.clear.
     */
    private fun event() = ShadowLog.getLogsForTag("Analytics").lastOrNull()?.msg

    @Test fun eachPathOpensItsScreenWithItsExtras() {
        // The three extras WebActivity reads, in the same order as the u, n, c query values both
        // link paths must map onto them.
        val web = listOf("key:http:url", "key:http:name", "key:html:content")
        for (p in listOf("news_link", "web_link"))
            assertEquals(listOf("u", "n", "c"), opens("$p?web_url=u&web_name=n&web_content=c", WebActivity::class.java).let { i -> web.map(i::getStringExtra) })
        // The percent-encoded web_content decodes to <b>hi</b>. WebActivity loads it as base64
        // data, so decoding lastLoadData gives the markup back, and web_name becomes the action
        // bar title.
        val html = buildActivity(WebActivity::class.java, opens("web_link?web_content=%3Cb%3Ehi%3C%2Fb%3E&web_name=H", WebActivity::class.java)).setup().get()
        assertEquals("<b>hi</b>" to "H", String(Base64.decode(shadowOf(html.findViewById<WebView>(R.id.webview)).lastLoadData.data, 0)) to html.actionBar!!.title)
        // Each list path maps to the home tab equal to its index here, from 0 for quote_list to 4
        // for new_list.
        listOf("quote_list", "aarti_list", "udyog_list", "gallery_list", "new_list").forEachIndexed { tab, p ->
            assertEquals(tab, opens(p, HomeActivity::class.java).getIntExtra("home_tab", -1))
        }
        opens("quote?quoteText=t&bgUrl=b", QuoteDetailsActivity::class.java).let {
            assertEquals("t" to "b", it.getStringExtra("quoteText") to it.getStringExtra("quoteBgUrl"))
        }
        // These paths start intents that carry only data, so only dataString is checked. The
        // chrome_tab target is the decoded web_url value.
        link("gamezop")
        assertEquals("https://app-site.example/gamezop/", next().dataString)
        link("chrome_tab?web_url=https%3A%2F%2Fx.example%2Fa")
        assertEquals("https://x.example/a", next().dataString)
        // No activity is registered for market links, so rate_us_or_update falls back to the
        // store's web page and logs path=ratings.
        link("rate_us_or_update")
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", next().dataString)
        assertTrue(event()!!.contains("path=ratings"))
        // None of the known paths may show the update-needed toast.
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test fun unknownPathBannerAndRepeatedKey() {
        // An unknown path starts nothing and shows a toast instead.
        link("future")
        assertNull(next())
        assertEquals("कृपया या वैशिष्ट्यास समर्थन देण्यासाठी App अद्यतनित करा!", ShadowToast.getTextOfLatestToast())
        // Clearing the log keeps any earlier event from satisfying the banner check below.
        ShadowLog.clear()
        // A link opened from a banner must log no Analytics event.
        link("gamezop", banner = true)
        assertNull(event())
        // A repeated key is kept as a list in linkParams, but the web extra is then left unset
        // rather than taking either value.
        val a = link("web_link?web_url=a&web_url=b")
        assertEquals(listOf("a", "b"), a.linkParams!!.getStringArrayList("web_url"))
        assertNull(next().getStringExtra("key:http:url"))
    }

    @Test fun pushPostsNotificationThatOpensTheLink() {
        val link = "https://app-site.example/quote_list"
        val s = buildService(MQFirebaseMessagingService::class.java).create().get()
        // A message with a notification part and data: the applink value becomes the content
        // intent's data, and each other data entry is copied as a string extra.
        s.onMessageReceived(RemoteMessage(mapOf("applink" to link, "k" to "v"), RemoteMessage.Notification("T", "B")))
        val nm = app.getSystemService(NotificationManager::class.java)!!
        val n = shadowOf(nm).allNotifications.single()
        assertEquals("MQ push channel", n.channelId)
        // Posting must also create the channel the notification names.
        assertNotNull(nm.getNotificationChannel("MQ push channel"))
        val i = shadowOf(n.contentIntent).savedIntent
        assertEquals(AppLinkActivity::class.java.name, i.component!!.className)
        assertEquals(link to "v", i.dataString to i.getStringExtra("k"))
        // single() requires each data-only message to replace the earlier notification rather than
        // add to it.
        fun dataOnly(v: String): Intent {
            s.onMessageReceived(RemoteMessage(mapOf("k" to v), null))
            return shadowOf(shadowOf(nm).allNotifications.single().contentIntent).savedIntent
        }
        dataOnly("v")
        val j = dataOnly("w")
        // The latest data wins, and with no applink value the intent carries no data.
        assertEquals(null to "w", j.data to j.getStringExtra("k"))
        // Even without a link, AppLinkActivity still finishes when it is opened from that intent.
        assertTrue(buildActivity(AppLinkActivity::class.java, j).setup().get().isFinishing)
    }

    /**
     * The empty token must not overwrite the stored one, so the preference still holds tok.
     */
    @Test fun newTokenIsStoredUnlessEmpty() {
        val s = buildService(MQFirebaseMessagingService::class.java).create().get()
        s.onNewToken("tok")
        s.onNewToken("")
        assertEquals("tok", app.getSharedPreferences("PREF", 0).getString("fcm_token", null))
    }
}
