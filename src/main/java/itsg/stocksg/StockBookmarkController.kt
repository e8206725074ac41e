/*
 * Shows the bookmark screen: onCreate places a new StockBookmarkFragment in the viewFragment
 * container of the fragment-with-ad layout and then shows advertising, and both the header and
 * screen name are "Bookmark".
 */
package itsg.stocksg

import android.os.Bundle

import itsg.stocksg.common.ActionBarActivityBase
import itsg.stocksg.fragments.StockBookmarkFragment

class StockBookmarkController : ActionBarActivityBase() {
    override fun getActivityResourceId(): Int {
        return R.layout.activity_fragmentwithad
    }

    override fun getHeaderName(): String {
        return "Bookmark"
    }

    override fun getScreenName(): String {
        return "Bookmark"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction().replace(R.id.viewFragment, StockBookmarkFragment()).commit()
        showAdvertising()
    }
}
