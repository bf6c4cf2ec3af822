/*
 * Checks under Robolectric that ContextMenuWebView and ShareResource send shared content through a
 * system chooser. Each test fakes what the view reports under a press, or calls the registered
 * script bridge directly, then reads the activity the shared Activity was asked to start.
 * longPress sets the hit-test result before building the menu, so the menu sees it.
 */
package ro.jaldera

import android.app.Activity
import android.content.Intent
import android.webkit.WebView.HitTestResult
import com.android.internal.view.menu.ContextMenuBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val webView = ContextMenuWebView(activity, Robolectric.buildAttributeSet().build())

    /**
     * Returns the filled menu so tests can read its header and items; id 100 is the item the tests
     * expect to share.
     */
    private fun longPress(type: Int, extra: String?): ContextMenuBuilder {
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(type, extra))
        return ContextMenuBuilder(activity).also { webView.createContextMenu(it) }
    }

    /**
     * Fails unless the next started activity is a chooser, then returns its wrapped intent; the
     * non-null assertion throws if that extra is absent.
     */
    private fun sent(): Intent {
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    }

    @Test
    fun linkGetsShareItemThatSharesUrl() {
        val menu = longPress(HitTestResult.SRC_ANCHOR_TYPE, "https://example.org/")
        assertEquals("https://example.org/", menu.headerTitle)
        assertEquals("Share", menu.findItem(100).title)
        menu.performIdentifierAction(100, 0)
        assertEquals("https://example.org/", sent().getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun textGetsNoShareItem() {
        assertNull(longPress(HitTestResult.EDIT_TEXT_TYPE, null).findItem(100))
    }

    @Test
    fun pageScriptSharesTextAndUrl() {
        webView.addJavascriptInterface(ShareResource(activity), "Sharer")
        (shadowOf(webView).getJavascriptInterface("Sharer") as ShareResource)
            .share("Title", "Text", "https://example.org/")
        val send = sent()
        // Expected text is the given text, a newline, then the URL.
        assertEquals("Text\nhttps://example.org/", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Title", send.getStringExtra(Intent.EXTRA_TITLE))
    }
}
