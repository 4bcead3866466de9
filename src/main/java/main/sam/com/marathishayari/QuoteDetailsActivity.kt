/*
 * Shows one quote's text and, when given, its background image, read from the extras that
 * QuotesFragment sends.
 */
package main.sam.com.marathishayari

import base.BaseActivity
import base.ExtendedActivity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

class QuoteDetailsActivity : BaseActivity() {
    override fun getLayoutResId() = R.layout.activity_quote_details

    override fun getPageMode() = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.quote_text)?.text = intent.getStringExtra("quoteText")
        val bgUrl = intent.getStringExtra("quoteBgUrl")
        // A null or empty URL skips Glide and leaves the image view as laid out.
        if (!bgUrl.isNullOrEmpty()) {
            // The !! throws if the layout lacks quote_bg.
            Glide.with(this).load(bgUrl).into(findViewById<ImageView>(R.id.quote_bg)!!)
        }
        ExtendedActivity.setUpScreen(this)
        completeSetup()
    }
}
