/*
 * Small callbacks for dialogs and web pages: dismiss a dialog, finish the activity, keep link
 * loads inside the WebView, and mirror page-load progress on a SeekBar.
 */
package listeners

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.SeekBar

import main.sam.com.marathishayari.R

class CancelExitListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

class ConfirmExitListener(val activity: Activity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.finish()
    }
}

class PageWebViewClient(val kind: Int) : WebViewClient() {
    /**
     * False lets the WebView load each requested URL itself instead of passing it to another app.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = false
}

class ProgressChromeClient(val activity: Activity, val kind: Int) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        activity.findViewById<SeekBar>(R.id.seekbar)?.apply {
            progress = newProgress
            // The bar stays visible while loading and hides at 100: progress 45 shows it at 45.
            visibility = if (newProgress < 100) View.VISIBLE else View.GONE
        }
    }
}
