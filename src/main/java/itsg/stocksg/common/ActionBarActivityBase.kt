package itsg.stocksg.common

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import itsg.stocksg.R

/**
 * Base of every screen: sets the layout and the action bar from the overrides, closes the screen
 * from the home button, loads the banner ad and reports screens and user events to the log.
 */
abstract class ActionBarActivityBase : AppCompatActivity() {
    /**
     * The layout resource that onCreate sets as the content view before the header and up arrow
     * are applied.
     */
    abstract fun getActivityResourceId(): Int

    /**
     * Null keeps the title the activity already has.
     */
    open fun getHeaderName(): String? = null

    /**
     * Only written to the log. Null is logged as the text "null".
     */
    open fun getScreenName(): String? = null

    /**
     * True shows the up arrow, and tapping it finishes this screen.
     */
    open fun getShowHomeAsUp(): Boolean = true

    /**
     * Only read by showAdvertising. onCreate never loads the banner itself.
     */
    open fun getShowAdvertisement(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getActivityResourceId())

        getHeaderName()?.let { supportActionBar?.title = it }
        supportActionBar?.setDisplayHomeAsUpEnabled(getShowHomeAsUp())
        Log.i("Screen", "Screen viewed: ${getScreenName()}")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow closes this screen, which returns to whichever screen started it.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Loads the banner of the layout, on screens that show advertisement.
     */
    fun showAdvertising() {
        if (getShowAdvertisement()) {
            // A layout without an adView is skipped by the null check.
            findViewById<AdView>(R.id.adView)?.loadAd(AdRequest.Builder().build())
        }
    }

    fun trackUserEvent(category: String, action: String, label: String) {
        // A null screen name prints as "null".
        Log.i("UserEvent", String.format("%s: %s, %s, %s", getScreenName(), category, action, label))
    }
}
