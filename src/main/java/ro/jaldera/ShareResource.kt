/*
 * Exposed to page JavaScript so that a web page can open the system share chooser with its own
 * title, text and URL.
 */
package ro.jaldera

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface

class ShareResource(private val context: Context) {
    @JavascriptInterface
    fun share(title: String, text: String, url: String) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        // Text and URL are joined into one shared string, with the URL on its own line.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "$text\n$url")
        sendIntent.putExtra(Intent.EXTRA_TITLE, title)

        sendIntent.type = "text/plain"
        val shareIntent = Intent.createChooser(sendIntent, null)
        // NEW_TASK lets the chooser start even when the context is not an Activity.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(shareIntent)
    }
}
