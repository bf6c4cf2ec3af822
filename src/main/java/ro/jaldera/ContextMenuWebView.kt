/*
 * Adds a share entry to this WebView's long-press context menu when the press lands on a link or
 * image, and sends that item's URL through the system share chooser. The hit test result is read
 * once, while the menu is built. The click listener captures it, so the value shared comes from
 * the same press that opened the menu.
 */
package ro.jaldera

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView

class ContextMenuWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {

    /**
     * Item id for the share entry, which is the only item this view adds.
     */
    private val ID_SHARE_LINK = 100

    override fun onCreateContextMenu(menu: ContextMenu) {
        super.onCreateContextMenu(menu)
        val hitResult = hitTestResult
        val listener = MenuItem.OnMenuItemClickListener {
            // share the url which is stored in hitResult.extra
            shareUrlIntent(hitResult.extra)
            true
        }

        // Any other hit type gets no header and no share item, leaving only what the superclass
        // added.
        if (isShareableHitResult(hitResult)) {
            menu.setHeaderTitle(hitResult.extra)
            menu.add(Menu.NONE, ID_SHARE_LINK, Menu.NONE, context.getString(R.string.share))
                    .setOnMenuItemClickListener(listener)
        }
    }

    private fun isShareableHitResult(hitResult: HitTestResult): Boolean {
        return hitResult.type == WebView.HitTestResult.IMAGE_TYPE || hitResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE ||
                hitResult.type == WebView.HitTestResult.ANCHOR_TYPE ||
                hitResult.type == WebView.HitTestResult.SRC_ANCHOR_TYPE
    }

    private fun shareUrlIntent(shareUrl: String?) {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl)
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share)))
    }
}
