/*
 * Drives the announcement list, the announcement detail and the web page fragment under
 * Robolectric, against the backend that AppTestBase starts and stops around each test. Each test
 * checks titles, list rows, the intents a screen starts and whether the screen rebuilds after
 * recreate(). The detail tests call the WebView client directly with hand-built requests, because
 * no page really loads. nextStarted pulls started intents off the activity shadow one at a time.
 */
package itsg.stocksg

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import host.AppHost
import itsg.stocksg.fragments.WebViewFragment
import itsg.stocksg.model.Document
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AnnouncementTest : AppTestBase() {
    /**
     * A minimal main-frame GET request, so that shouldOverrideUrlLoading can be called with any
     * URL.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun todayAndFinancialListsOpenTheDetail() {
        // rows(list, 7) waits until seven rows have arrived and lays all of them out, so no row is
        // missing for being off screen.
        val screen = AppHost.open<StockAnnouncementListController>(Intent(app, StockAnnouncementListController::class.java))
        assertEquals("Today Announcement", screen.supportActionBar!!.title)
        val list = screen.findViewById<RecyclerView>(R.id.listAnnouncement)
        assertEquals("General Announcement", text(rows(list, 7)[0], R.id.txtTitle))

        // The title changes at once, but the list reloads asynchronously, so the new first row is
        // awaited instead of read straight away.
        choose(screen, R.id.action_financialAnnouncement)
        assertEquals("Financial Announcement", screen.supportActionBar!!.title)
        await { text(rows(list, 7)[0], R.id.txtTitle) == "Financial Statements and Related Announcement" }
        assertEquals("Harbour Exchange", text(list.getChildAt(0), R.id.txtCompany))
        // A copy rebuilt from the same intent must load its seven rows again. The test only checks
        // that it fills.
        val restarted = Robolectric.buildActivity(StockAnnouncementListController::class.java, screen.intent).setup().recreate().get()
        rows(restarted.findViewById(R.id.listAnnouncement), 7)

        // The click passes the announcement URL and its documents, as a Parcelable list, to the
        // detail screen.
        list.getChildAt(0).performClick()
        val detail = nextStarted(screen)
        assertEquals(StockAnnouncementDetailController::class.java.name, detail.component!!.className)
        assertTrue(detail.getStringExtra("announcementUrl")!!.endsWith("/api/announcement/S68-ANNC17-1"))
        val documents = detail.getParcelableArrayListExtra<Document>("documents")!!
        assertEquals(listOf("S68-ANNC17-1.pdf"), documents.map { it.name })
    }

    @Test
    fun detailLoadsThePageAndHandsPdfsOn() {
        val url = "http://127.0.0.1:18642/api/announcement/S68-ANNC17-1"
        val screen = AppHost.open<StockAnnouncementDetailController>(Intent(app, StockAnnouncementDetailController::class.java)
                .putExtra("announcementUrl", url).putParcelableArrayListExtra("documents", arrayListOf(Document("a.pdf", "$url.pdf"))))
        val webView = screen.findViewById<WebView>(R.id.webView)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertEquals("No of files: 1", text(screen.window.decorView, R.id.txtNumberOfFiles))

        // An uppercase .PDF link is still sent to an outside viewer, so the suffix test ignores
        // case. The page's own URL starts nothing.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request("$url.PDF"))
        val pdf = nextStarted(screen)
        assertEquals(Intent.ACTION_VIEW, pdf.action)
        assertEquals("$url.PDF", pdf.dataString)
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(url))
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        // From here on, starting an intent that no activity can handle throws, so the lowercase
        // .pdf call passes only if the screen copes with that failure.
        shadowOf(app).checkActivities(true)
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request("$url.pdf"))

        val restarted = Robolectric.buildActivity(StockAnnouncementDetailController::class.java, screen.intent).setup().recreate().get()
        assertEquals(url, shadowOf(restarted.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun webPageFragmentShowsTheUrlAndOpensLinksElsewhere() {
        val host = AppHost.open<HelpController>(Intent(app, HelpController::class.java))
        // The fragment is committed at once so that its WebView exists when the test reads it.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, WebViewFragment.newInstance("http://127.0.0.1:18642/api/help", "Help", 100)).commitNow()
        val webView = host.findViewById<WebView>(R.id.web_view)
        assertEquals("http://127.0.0.1:18642/api/help", shadowOf(webView).lastLoadedUrl)
        // A true return means the fragment's WebView never follows the link itself; the link goes
        // out as a VIEW intent instead.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "http://127.0.0.1:18642/api/other"))
        assertEquals(Uri.parse("http://127.0.0.1:18642/api/other"), nextStarted(host).data)
        shadowOf(app).checkActivities(true)
        // With intent checking on, a mail link that nothing handles must still be consumed without
        // throwing.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "mailto:ir@example.com"))
    }
}
