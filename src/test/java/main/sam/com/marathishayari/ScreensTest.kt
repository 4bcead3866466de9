/*
 * Robolectric tests of the list, detail, image, map and web screens and of the Parcelable models.
 * Native graphics mode lets bitmaps decode and views draw real pixels. start builds an activity
 * through setup and then idles the main looper. waitFor polls for work that finishes off the main
 * thread. grid finds the first GridView in a view tree, tap clicks one of its items and returns
 * the activity that item started, and opens checks that intent's class and string extras.
 * container, aarti, image and web start their screens with the extras each one reads.
 */
package main.sam.com.marathishayari

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.DownloadManager
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.graphics.Bitmap.Config.ARGB_8888
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import fragments.*
import java.io.File
import main.sam.com.marathishayari.models.AartiNameModel
import main.sam.com.marathishayari.models.GalleryImageModel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreensTest {
    /**
     * The image and page address passed through extras. Tests only compare it with what the
     * screens hand on.
     */
    val url = "https://x/g.jpg"

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <T : Activity> start(c: Class<T>, i: Intent = Intent()) = Robolectric.buildActivity(c, i).setup().get().also { idle() }

    /**
     * Each failed try sleeps 100 ms and then runs posted main-thread work, so results delivered
     * from background threads can arrive. After 50 tries, about five seconds, the test fails.
     */
    fun waitFor(done: () -> Boolean) {
        repeat(50) { if (done()) return; Thread.sleep(100); idle() }
        fail()
    }

    /**
     * Writes a 4x4 PNG to a temp file and returns its file: URI, giving loaders a local image that
     * decodes.
     */
    fun png() = File.createTempFile("img", ".png").apply {
        deleteOnExit()
        outputStream().use { Bitmap.createBitmap(4, 4, ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.toURI().toString()

    fun aarti(m: AartiNameModel?, applink: Boolean = false) =
        start(AartiDetailsActivity::class.java, Intent().putExtra("aarti_model", m).putExtra("is_from_applink", applink))

    /**
     * Builds the options menu into a fresh RoboMenu, so the play-video item can be read without an
     * action bar.
     */
    fun video(a: Activity) = RoboMenu(a).also { a.onCreateOptionsMenu(it) }.findItem(R.id.action_play_video)

    fun image(u: String = url) = start(FullImageActivity::class.java, Intent().putExtra("imageUrl", u))

    fun web(i: Intent) = start(WebActivity::class.java, i)

    fun webView(a: Activity) = shadowOf(a.findViewById<WebView>(R.id.webview))

    fun dialog() = ShadowAlertDialog.getLatestAlertDialog()

    /**
     * Depth-first search: a GridView returns itself, a ViewGroup returns the first match among its
     * children in order, and any other view gives null.
     */
    fun grid(v: View): GridView? = v as? GridView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { grid(g.getChildAt(it)) } }

    fun tap(a: Activity, pos: Int): Intent {
        val g = grid(a.window.decorView)!!
        // performItemClick fires the grid's item click listener for pos, with id 0.
        g.performItemClick(g, pos, 0)
        return shadowOf(a).nextStartedActivity
    }

    /**
     * Only the named extras are compared. A missing extra reads as null and fails.
     */
    fun Intent.opens(c: Class<*>, vararg extras: Pair<String, String>) {
        assertEquals(c.name, component!!.className)
        extras.forEach { assertEquals(it.second, getStringExtra(it.first)) }
    }

    /**
     * cat defaults to friends, whose first quote is the one containerShowsTheFragmentOfItsType
     * expects.
     */
    fun container(type: String, cat: String = "friends") = start(FragmentContainerActivity::class.java,
        Intent().putExtra("fragment_type", type).putExtra("title", "T").putExtra("quote_category", cat))

    @Test
    fun homeTabListsOpenTheirScreens() {
        val home = start(HomeActivity::class.java)
        // Idling after the click lets the selected page build its grid before tap looks it up.
        fun tab(id: Int, pos: Int) = home.findViewById<View>(id).performClick().let { idle(); tap(home, pos) }
        tab(R.id.tab_0, 0).opens(FragmentContainerActivity::class.java, "fragment_type" to "quotes", "quote_category" to "love", "title" to "प्रेम")
        tab(R.id.tab_1, 0).run {
            opens(AartiDetailsActivity::class.java)
            assertEquals("गणपतीची आरती", getParcelableExtra("aarti_model", AartiNameModel::class.java)!!.name)
        }
        tab(R.id.tab_3, 1).opens(FullImageActivity::class.java, "imageUrl" to "https://app-site.example/gallery/1.jpg")
        tab(R.id.tab_2, 0).opens(WebActivity::class.java, "key:http:url" to "https://app-site.example/udyog/", "key:http:name" to "उद्योग योजना")
        // The second item of the same grid opens a VIEW intent with no component instead of
        // WebActivity.
        tap(home, 1).run {
            assertEquals(Intent.ACTION_VIEW to "https://app-site.example/register/", action to dataString)
            assertNull(component)
        }
        tab(R.id.tab_4, 0).opens(WebActivity::class.java, "key:http:url" to "https://app-site.example/history/")
    }

    @Test
    fun containerShowsTheFragmentOfItsType() {
        listOf(
            Triple("knowledge", KnowledgeFragment::class.java, "महाराष्ट्राचा इतिहास"),
            Triple("imp-apps", ImportantAppsFragment::class.java, "हवामान"),
            Triple("udyog", UdyogFragment::class.java, "उद्योग योजना"),
            Triple("quotes", QuotesFragment::class.java, "मित्र संकटात ओळखला जातो.")
        ).forEach { (type, fragment, first) ->
            val a = container(type)
            assertTrue(fragment.isInstance(a.fragmentManager.findFragmentById(R.id.container)))
            assertEquals("T", a.actionBar!!.title)
            // The first adapter item's toString must equal the expected title.
            assertEquals(first, grid(a.window.decorView)!!.adapter.getItem(0).toString())
        }
        // An unknown fragment_type leaves the container empty.
        assertNull(container("other").fragmentManager.findFragmentById(R.id.container))
    }

    @Test
    fun quoteOpensItsDetails() {
        // Position 1 of the love category: both the background URL and the quote text come from
        // that item.
        val i = tap(container("quotes", "love"), 1)
        i.opens(QuoteDetailsActivity::class.java, "quoteBgUrl" to "https://app-site.example/bg/1.jpg")
        assertEquals("तुझ्याविना सगळे अधुरे.", start(QuoteDetailsActivity::class.java, i).findViewById<TextView>(R.id.quote_text).text.toString())
    }

    @Test
    fun aartiPagesDotsAndVideo() {
        // Two image entries, an empty string and a local PNG, must still give two pages.
        val m = AartiNameModel().apply { youtubeUrl = "https://v/1"; image = listOf("", png()) }
        val a = aarti(m)
        val pager = a.findViewById<ViewPager>(R.id.view_pager)
        val dots = a.findViewById<View>(R.id.indicator)
        assertEquals(2, pager.adapter!!.count)
        // Clearing the flag means only the page change below can set it.
        shadowOf(dots).clearWasInvalidated()
        pager.currentItem = 1
        assertTrue(shadowOf(dots).wasInvalidated())
        // Waits for the pager's first ImageView child to get its drawable, which loads off the
        // main thread.
        waitFor { (pager.getChildAt(0) as ImageView).drawable != null }
        // The indicator is drawn into a bitmap. With page 1 selected, the pixel 8 px left of
        // centre must be transparent and the pixel 8 px right must not be.
        val bmp = Bitmap.createBitmap(dots.width, dots.height, ARGB_8888).also { dots.draw(Canvas(it)) }
        assertEquals(listOf(false, true), listOf(-8, 8).map { bmp.getPixel(dots.width / 2 + it, dots.height / 2) != 0 })
        val play = video(a)
        assertTrue(play.isVisible)
        a.onOptionsItemSelected(play)
        assertEquals("https://v/1", shadowOf(a).nextStartedActivity.dataString)
        // An empty youtubeUrl hides the play item.
        m.youtubeUrl = ""
        assertFalse(video(aarti(m)).isVisible)
    }

    @Test
    fun applinkPageClosesToHome() {
        // Opened from an app link, the home button finishes the page and starts HomeActivity. A
        // page opened normally that finishes starts nothing.
        val a = aarti(null, true)
        shadowOf(a).clickMenuItem(android.R.id.home)
        assertTrue(a.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        val b = aarti(null)
        b.finish()
        assertNull(shadowOf(b).nextStartedActivity)
    }

    @Test
    fun shareSendsTheLoadedImage() {
        val a = image(png())
        a.findViewById<View>(R.id.share).performClick()
        // The chooser only appears after the image has loaded off the main thread, so the test
        // polls for it.
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        // The image is shared through a content URI typed image/jpeg, and the stream must decode
        // as a bitmap even though the source was a PNG.
        assertEquals("content" to "image/jpeg", stream.scheme to a.contentResolver.getType(stream))
        assertNotNull(BitmapFactory.decodeStream(a.contentResolver.openInputStream(stream)))
    }

    @Test
    fun grantedDownloadIsEnqueuedUntilComplete() {
        // Granting both storage permissions up front lets the click enqueue at once, without a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val a = image()
        a.findViewById<View>(R.id.download).performClick()
        // downloadIds holds ids that were enqueued and have not completed. The completion
        // broadcast for an id removes it.
        val id = a.downloadIds.single()
        assertEquals(url, shadowOf(shadowOf(a.getSystemService(DownloadManager::class.java)).getRequest(id)).uri.toString())
        // The broadcast is delivered only when the main looper idles.
        a.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        idle()
        assertTrue(a.downloadIds.isEmpty())
    }

    @Test
    fun downloadAsksPermissionsAndActsOnFirstResult() {
        val a = image()
        a.findViewById<View>(R.id.download).performClick()
        val req = shadowOf(a).lastRequestedPermission
        assertArrayEquals(arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), req.requestedPermissions)
        fun answer(vararg r: Int) = a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, r)
        // An empty result, as for a cancelled request, enqueues nothing.
        answer()
        // Only the first result decides. Denied first enqueues nothing despite the later grant,
        // and granted first enqueues one download despite the later denial.
        answer(PERMISSION_DENIED, PERMISSION_GRANTED)
        assertTrue(a.downloadIds.isEmpty())
        answer(PERMISSION_GRANTED, PERMISSION_DENIED)
        assertEquals(1, a.downloadIds.size)
    }

    @Test
    fun mapTypeShowsItsMapAndLogsIt() {
        fun logged() = ShadowLog.getLogsForTag("Analytics").filter { it.msg.startsWith("map_view") }
        listOf(R.drawable.map_type_0, R.drawable.map_type_1, R.drawable.map_type_2).forEachIndexed { t, d ->
            ShadowLog.clear()
            // Type 0 is sent by leaving the extra out, so a missing mapType must behave as 0.
            val a = start(ImageMapActivity::class.java, Intent().apply { if (t > 0) putExtra("mapType", t) })
            // Both drawables are ColorDrawables, so they are compared by colour.
            assertEquals((a.getDrawable(d) as ColorDrawable).color, (a.findViewById<ImageView>(R.id.map_image).drawable as ColorDrawable).color)
            // The logged map_type is one-based: type 0 logs map_type=1.
            assertTrue(logged().single().msg.contains("map_type=${t + 1}"))
        }
        ShadowLog.clear()
        // mapType 3 shows no image and logs nothing.
        assertNull(start(ImageMapActivity::class.java, Intent().putExtra("mapType", 3)).findViewById<ImageView>(R.id.map_image).drawable)
        assertTrue(logged().isEmpty())
    }

    @Test
    fun webLoadsItsExtras() {
        val a = web(Intent().putExtra("key:http:url", url).putExtra("key:http:name", "N"))
        assertEquals(url, webView(a).lastLoadedUrl)
        assertEquals("N", a.actionBar!!.title)
        // Markup containing # and % is loaded as base64, so decoding lastLoadData returns it
        // unchanged.
        val html = webView(web(Intent().putExtra("key:html:content", "<p>#1 50%</p>"))).lastLoadData
        assertEquals("<p>#1 50%</p>" to "base64", String(Base64.decode(html.data, 0)) to html.encoding)
        // With none of the three extras, WebActivity finishes at once.
        assertTrue(web(Intent()).isFinishing)
    }

    @Test
    fun webBackAndCloseAskToExit() {
        val a = web(Intent().putExtra("key:http:url", url))
        val w = webView(a)
        // While the page can go back, Back navigates the WebView and shows no dialog.
        w.setCanGoBack(true)
        a.onBackPressed()
        assertEquals(1, w.goBackInvocations)
        assertNull(dialog())
        // The home button asks before leaving. The negative button closes the dialog and keeps the
        // activity.
        shadowOf(a).clickMenuItem(android.R.id.home)
        dialog().getButton(BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(dialog().isShowing || a.isFinishing)
        // With no history, Back also asks, and the positive button finishes the activity.
        w.setCanGoBack(false)
        a.onBackPressed()
        dialog().getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(a.isFinishing)
    }

    @Test
    fun termsLoadsTheTermsPage() =
        assertEquals("https://app-site.example/terms/", webView(start(TermsAndConditionActivity::class.java)).lastLoadedUrl)

    /**
     * Round-trips m through a real Parcel: writing the Bundle flattens m, and reading it with the
     * model's class loader builds a new instance through its CREATOR.
     */
    fun <T : Parcelable> viaParcel(m: T): T {
        val p = Parcel.obtain()
        p.writeBundle(Bundle().apply { putParcelable("m", m) })
        // Rewinds so that readBundle starts at the data just written.
        p.setDataPosition(0)
        return p.readBundle(m.javaClass.classLoader)!!.getParcelable("m", m.javaClass)!!
    }

    @Test
    fun modelsSurviveAParcel() {
        val m = AartiNameModel().apply { name = "n"; youtubeUrl = "y"; firstPage = "f"; image = listOf("a", "b") }
        viaParcel(m).run { assertEquals(listOf("n", "y", "f", listOf("a", "b")), listOf(name, youtubeUrl, firstPage, image)) }
        // A parcel holding one string is enough to build a GalleryImageModel, and that string
        // becomes imageUrl.
        val g = GalleryImageModel.CREATOR.createFromParcel(Parcel.obtain().apply { writeString("u"); setDataPosition(0) })
        assertEquals("u", viaParcel(g).imageUrl)
    }
}
