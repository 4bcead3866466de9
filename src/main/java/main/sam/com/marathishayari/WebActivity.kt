/*
 * Shows one web page in a WebView, loading either a URL or inline HTML passed as intent extras,
 * and finishes at once when there are no extras. onCreate sets up the layout and screen, then init
 * wires the WebView, loads the content, logs a read event and sets the action bar title. Back
 * first walks the WebView's history. When there is no history left, or when the close-style home
 * button is tapped, an exit confirmation dialog appears instead.
 */
package main.sam.com.marathishayari

import listeners.CancelExitListener
import listeners.ConfirmExitListener
import listeners.PageWebViewClient
import listeners.ProgressChromeClient
import base.BaseActivity
import base.ExtendedActivity

import android.os.Bundle
import android.util.Base64
import android.view.MenuItem
import android.webkit.WebView
import android.widget.SeekBar

import androidx.appcompat.app.AlertDialog

import java.util.HashMap

class WebActivity : BaseActivity() {
    private var seekBar: SeekBar? = null
    private var webView: WebView? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_web
    }

    override fun setActivityTitle(title: String) {
        super.setActivityTitle(title)
        if (supportActionBar != null) {
            // The system close icon replaces the up arrow, and onOptionsItemSelected answers that
            // home press with the exit confirmation rather than plain up navigation.
            supportActionBar?.setHomeAsUpIndicator(android.R.drawable.ic_menu_close_clear_cancel)
        }
    }


    private fun init() {

        seekBar = findViewById(R.id.seekbar)
        webView = findViewById(R.id.webview)
        webView?.webViewClient = PageWebViewClient(1)
        webView?.settings?.javaScriptEnabled = true
        webView?.webChromeClient = ProgressChromeClient(this, 1)

        // The URL extra takes priority over the HTML one. If extras exist but neither string is
        // set, the cast to String throws.
        if (intent.extras != null) {
            if (intent.getStringExtra("key:http:url") != null) {
                webView?.loadUrl(intent.getStringExtra("key:http:url") as String)
            } else {
                // The HTML is base64-encoded so loadData treats it as opaque bytes decoded with
                // the stated UTF-8 charset.
                webView?.loadData(Base64.encodeToString((intent.getStringExtra("key:html:content") as String).toByteArray(), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64")
            }
            webView?.isNestedScrollingEnabled = false

            val eventLabel: MutableMap<String, String?> = HashMap()
            eventLabel[getString(R.string.click_event_label)] = intent?.getStringExtra("key:http:name")
            logEvent(eventLabel, getString(R.string.category_read))

            supportActionBar?.title = intent.getStringExtra("key:http:name")
        } else {
            // Nothing to show without extras
            finish()
        }
    }

    override fun getPageMode(): Int {
        return 2
    }

    private fun showExitConfirmation() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Confirmation!")
        builder.setMessage("Are you sure you want to exit the page. ?")
                .setCancelable(true)
                .setPositiveButton("Yes", ConfirmExitListener(this, 2))
                .setNegativeButton("No", CancelExitListener())
        val dialog = builder.create()
        dialog.show()
    }

    override fun onBackPressed() {
        // Back steps through in-page navigation history before offering to leave the screen.
        if (webView != null && webView!!.canGoBack()) {
            webView?.goBack()
        } else {
            showExitConfirmation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupLayout()

        ExtendedActivity.setUpScreen(this@WebActivity)
        // init looks up views by id, so it has to follow the call that installs the layout from
        // getLayoutResId.
        init()

        completeSetup()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            showExitConfirmation()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
