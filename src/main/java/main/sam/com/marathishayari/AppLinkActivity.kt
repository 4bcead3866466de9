/*
 * Handles an incoming deep link URI: it parses the query string into a Bundle, then maps each
 * non-empty path segment to a screen or an external action, logs an app-link event and finishes.
 * Query values are stored in linkParams before the path is read, because the branches take their
 * extras from it. A segment naming a screen builds an intent flagged as coming from an app link. A
 * segment that triggers an external action sets supportsIntent, and an unknown segment shows a
 * toast.
 */
package main.sam.com.marathishayari

import base.ExtendedActivity

import utils.IntentLauncher

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

class AppLinkActivity : ExtendedActivity() {
    var linkParams: Bundle? = null
    override fun getLayoutResId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launch with no data URI finishes at once; return finish() ends onCreate with Unit.
        val intentData = intent.data ?: return finish()
        val queryParams = Bundle()
        val tempParams = HashMap<String, MutableList<String?>>()
        val encodedQuery = intentData.encodedQuery
        // isEmpty covers a null query, so the !! below only runs on a real string.
        if (!TextUtils.isEmpty(encodedQuery)) {
            // Splitting on & drops trailing empties, so "a=1&b=2&" gives ["a=1", "b=2"]; empty
            // pieces in the middle get an empty key and are skipped below.
            val rawParams =
                encodedQuery!!.split("&".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            for (param in rawParams) {
                // The limit of 2 keeps any later '=' in the value, so "url=x=y" gives key "url"
                // and value "x=y"; "flag=" and "flag" both end with a null value.
                val tokens =
                    param.split("=".toRegex(), 2).dropLastWhile { it.isEmpty() }.toTypedArray()
                val key = if (tokens.isNotEmpty()) Uri.decode(tokens[0]) else null
                val value = if (tokens.size >= 2) Uri.decode(tokens[1]) else null
                // A pair such as "=5" has an empty key and is ignored.
                if (key.isNullOrEmpty()) {
                    continue
                }
                // Repeated keys accumulate in order, so "tag=a&tag=b" maps "tag" to ["a", "b"].
                val values = tempParams[key] ?: mutableListOf()
                tempParams[key] = values
                values.add(value)
            }
        }
        // A key with one value is stored as a string and a key with several as a string list, so
        // the getString reads below get null for a repeated key.
        for (key in tempParams.keys) {
            val values = tempParams[key]
            if (values?.size == 1) {
                queryParams.putString(key, values[0])
            } else if (values != null) {
                if (values.size > 1) {
                    queryParams.putStringArrayList(key, ArrayList(values))
                }
            }
        }
        linkParams = queryParams
        val pathSegments = intentData.pathSegments
        pathSegments?.forEach { pathSegment ->
            if (pathSegment.isNotEmpty()) {
                // appLink is the path label written to the analytics event; the "quote" branch
                // never sets it, so that event logs an empty path.
                var appLink = ""
                var supportsIntent = false
                val intentExtras = Bundle()
                var activityIntent: Intent? = null
                when (pathSegment) {
                    "news_link" -> {
                        intentExtras.putString(
                            "key:http:url",
                            linkParams?.getString("web_url")
                        )
                        intentExtras.putString(
                            "key:http:name",
                            linkParams?.getString("web_name")
                        )
                        intentExtras.putString(
                            "key:html:content",
                            linkParams?.getString("web_content")
                        )
                        activityIntent = Intent(this, WebActivity::class.java)
                        activityIntent.putExtras(intentExtras)
                        appLink = getString(R.string.label_app_link_web)
                    }
                    "gamezop" -> {
                        // supportsIntent marks branches that act directly through IntentLauncher
                        // without an activity intent, which keeps the toast below from showing.
                        supportsIntent = true
                        appLink = getString(R.string.label_app_link_gamezop)
                        IntentLauncher.openGamezop(this)
                    }
                    "chrome_tab" -> {
                        supportsIntent = true
                        appLink = getString(R.string.label_app_link_chrome_tab)
                        // A missing web_url is passed as an empty string, not null.
                        IntentLauncher.openInChromeTab(this, linkParams?.getString("web_url") ?: "")
                    }
                    "rate_us_or_update" -> {
                        supportsIntent = true
                        appLink = getString(R.string.label_app_link_ratings)
                        IntentLauncher.openAppPage(this)
                    }
                    "quote_list" -> {
                        // quote_list opens HomeActivity at defaultTab, while the other list
                        // segments below pass fixed tab indices 1 to 4.
                        intentExtras.putInt("home_tab", defaultTab)
                        activityIntent = Intent(this, HomeActivity::class.java)
                        activityIntent.putExtras(intentExtras)
                        appLink = getString(R.string.label_app_link_home)
                    }
                    "quote" -> {
                        intentExtras.putString(
                            "quoteText",
                            linkParams?.getString("quoteText")
                        )
                        intentExtras.putString(
                            "quoteBgUrl",
                            linkParams?.getString("bgUrl")
                        )
                        activityIntent = Intent(this, QuoteDetailsActivity::class.java)
                        activityIntent.putExtras(intentExtras)
                    }
                    "web_link" -> {
                        intentExtras.putString(
                            "key:http:url",
                            linkParams?.getString("web_url")
                        )
                        intentExtras.putString(
                            "key:http:name",
                            linkParams?.getString("web_name")
                        )
                        intentExtras.putString(
                            "key:html:content",
                            linkParams?.getString("web_content")
                        )
                        activityIntent = Intent(this, WebActivity::class.java)
                        activityIntent.putExtras(intentExtras)
                        appLink = getString(R.string.label_app_link_web)
                    }
                    "udyog_list" -> {
                        intentExtras.putInt("home_tab", 2)
                        activityIntent = Intent(this, HomeActivity::class.java)
                        activityIntent.putExtras(intentExtras)
                        appLink = getString(R.string.label_app_link_home)
                    }
                    "aarti_list" -> {
                        intentExtras.putInt("home_tab", 1)
                        activityIntent = Intent(this, HomeActivity::class.java)
                        activityIntent.putExtras(intentExtras)
                        appLink = getString(R.string.label_app_link_home)
                    }
                    "gallery_list" -> {
                        intentExtras.putInt("home_tab", 3)
                        activityIntent = Intent(this, HomeActivity::class.java)
                        activityIntent.putExtras(intentExtras)
                        appLink = getString(R.string.label_app_link_home)
                    }
                    "new_list" -> {
                        intentExtras.putInt("home_tab", 4)
                        activityIntent = Intent(this, HomeActivity::class.java)
                        activityIntent.putExtras(intentExtras)
                        appLink = getString(R.string.label_app_link_home)
                    }
                }
                // Only a segment that built an intent starts an activity; an unknown segment,
                // which leaves the intent null and supportsIntent false, shows the Marathi toast
                // instead.
                if (activityIntent != null) {
                    activityIntent.putExtra("is_from_applink", true)
                    startActivity(activityIntent)
                } else if (!supportsIntent) {
                    Toast.makeText(
                        this,
                        "कृपया या वैशिष्ट्यास समर्थन देण्यासाठी App अद्यतनित करा!",
                        Toast.LENGTH_LONG
                    ).show()
                }
                // A launching intent flagged isFromBanner skips the event; otherwise the event
                // records the app-link method and the path label.
                val extras = intent.extras
                val fromBanner =
                    extras != null && extras.getBoolean("isFromBanner")
                if (!fromBanner) {
                    val event = getString(R.string.event_app_link_opened)
                    val details = HashMap<String?, String?>()
                    details[getString(R.string.label_app_link_method)] =
                        getString(R.string.label_app_link_method_applink)
                    details[getString(R.string.label_app_link_path)] = appLink
                    logEvent(details, event)
                }
                // finish is called for each non-empty segment handled.
                finish()
            }
        }
    }

    companion object {
        /**
         * Tab index passed as home_tab for the quote_list segment.
         */
        const val defaultTab = 0
    }
}
