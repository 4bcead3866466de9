/*
 * Shows the terms page in the shared web layout, keeping link loads inside the WebView and page
 * progress on its SeekBar.
 */
package main.sam.com.marathishayari

import listeners.PageWebViewClient
import listeners.ProgressChromeClient

import base.BaseActivity
import base.ExtendedActivity

import android.os.Bundle
import android.webkit.WebView

class TermsAndConditionActivity : BaseActivity() {
    override fun getLayoutResId() = R.layout.activity_web

    override fun getPageMode() = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.terms)
        ExtendedActivity.setUpScreen(this)
        // If the layout has no webview id, the ?. call skips the whole setup and nothing loads.
        findViewById<WebView>(R.id.webview)?.apply {
            webViewClient = PageWebViewClient(1)
            webChromeClient = ProgressChromeClient(this@TermsAndConditionActivity, 1)
            loadUrl("https://app-site.example/terms/")
        }
    }
}
