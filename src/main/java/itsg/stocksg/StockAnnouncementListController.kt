/*
 * Shows announcements through one AnnouncementListFragment, created in onCreate with the "Today"
 * category, and switches category from the options menu. Each menu choice calls
 * refreshStockAnnouncements on that same fragment instance and sets a matching action bar title.
 * The menu handler therefore depends on the fragment reference stored in onCreate.
 */
package itsg.stocksg

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import itsg.stocksg.common.ActionBarActivityBase
import itsg.stocksg.fragments.AnnouncementListFragment

class StockAnnouncementListController : ActionBarActivityBase() {
    override fun getActivityResourceId(): Int {
        return R.layout.activity_fragmentwithad
    }
    /**
     * Set in onCreate and reused by onOptionsItemSelected, whose !! throws if it is still null.
     */
    private var announcementListFragment: AnnouncementListFragment? = null
    private val announcementCategory = "Today"

    override fun getHeaderName(): String {
        return "Announcements"
    }

    override fun getScreenName(): String {
        return "Announcement"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        announcementListFragment = AnnouncementListFragment(announcementCategory, "", true, true)
        supportFragmentManager.beginTransaction().replace(R.id.viewFragment, announcementListFragment!!).commit()
        supportActionBar!!.title = "Today Announcement"
        showAdvertising()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_announcements, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Every selection is tracked, including items not handled below; when an item has no
        // title, "Back" is logged as its label.
        trackUserEvent("OptionSelected", id.toString(), item.title?.toString() ?: "Back")

        if (id == R.id.action_todayAnnouncement) {
            announcementListFragment!!.refreshStockAnnouncements("Today")
            supportActionBar!!.title = "Today Announcement"
            return true
        } else if (id == R.id.action_financialAnnouncement) {
            announcementListFragment!!.refreshStockAnnouncements("Financial")
            supportActionBar!!.title = "Financial Announcement"
            return true
        }

        // Items other than the two category actions fall through to the base class handling.
        return super.onOptionsItemSelected(item)
    }
}
