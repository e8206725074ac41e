/*
 * Hosts the announcement detail screen. onCreate reads an announcement URL and a parcelable
 * Document list from the launching intent, passes both to an AnnouncementDetailFragment in the
 * viewFragment container, then shows advertising.
 */
package itsg.stocksg

import android.os.Bundle

import itsg.stocksg.common.ActionBarActivityBase
import itsg.stocksg.fragments.AnnouncementDetailFragment
import itsg.stocksg.model.Document

class StockAnnouncementDetailController : ActionBarActivityBase() {
    /**
     * Each access reads the intent again, and the !! throws if the extra is absent, so callers
     * must supply both the URL and the documents.
     */
    private val announcementUrl
        get() = intent.getStringExtra("announcementUrl")!!

    private val documents
        get() = intent.getParcelableArrayListExtra<Document>("documents")!!

    override fun getActivityResourceId(): Int {
        return R.layout.activity_fragmentwithad
    }

    override fun getHeaderName(): String {
        return "Announcement Detail"
    }

    override fun getScreenName(): String {
        return "AnnouncementDetail"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction().replace(R.id.viewFragment, AnnouncementDetailFragment(announcementUrl, documents)).commit()
        showAdvertising()
    }
}
