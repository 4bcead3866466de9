/*
 * Opens addresses through whatever app handles ACTION_VIEW; the video, fixed-page and tab helpers
 * all go through openUrl, and openAppPage prefers a store app, falling back to the web listing.
 */
package utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentLauncher {
    private const val GAMEZOP_URL = "https://app-site.example/gamezop/"

    @JvmStatic
    fun openUrl(context: Context, url: String?) {
        // A null url becomes an empty Uri; with no app to handle it, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url ?: "")))
    }

    @JvmStatic
    fun openYoutubeVideo(context: Context, url: String?) = openUrl(context, url)

    @JvmStatic
    fun openGamezop(context: Context) = openUrl(context, GAMEZOP_URL)

    @JvmStatic
    fun openInChromeTab(context: Context, url: String) = openUrl(context, url)

    @JvmStatic
    fun openAppPage(context: Context) {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        // resolveActivity is null when nothing handles market: links.
        if (market.resolveActivity(context.packageManager) != null) {
            context.startActivity(market)
        } else {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + context.packageName)
        }
    }
}
