/*
 * Alert editing screen that hosts a StockAlertFragment built from the stockCode and lastPrice
 * extras and passes the save menu action to it. It also loads an interstitial ad and, using a
 * visit counter kept in shared preferences, tries to show it on certain visits. A one-second
 * CountDownTimer drives the showing: each time it fires it checks whether the ad has loaded and
 * rearms itself if not. onDestroy cancels whichever timer is pending.
 */
package itsg.stocksg

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import itsg.stocksg.common.ActionBarActivityBase
import itsg.stocksg.common.SharePreference
import itsg.stocksg.fragments.StockAlertFragment

class StockAlertController : ActionBarActivityBase() {
    private lateinit var fragment:StockAlertFragment
    override fun getHeaderName(): String? {
        // The !! throws if the headerName extra is missing.
        return intent.getStringExtra("headerName")!!
    }

    override fun getActivityResourceId(): Int {
        return R.layout.activity_fragmentwithad
    }

    override fun getShowAdvertisement(): Boolean {
        return false
    }

    override fun getScreenName(): String? {
        return "StockAlert"
    }

    private lateinit var mInterstitialAd: InterstitialAd

    // The wait under way, cancelled when the screen goes.
    private var interstitialTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val stockCode = intent.getStringExtra("stockCode")
        // lastPrice falls back to 0.0 when the extra is absent, while a missing stockCode makes
        // the !! below throw.
        val lastPrice = intent.getDoubleExtra("lastPrice",0.0)
        fragment = StockAlertFragment(stockCode!!, lastPrice)
        supportFragmentManager.beginTransaction().replace(R.id.viewFragment, fragment).commit()


        // Ads
        MobileAds.initialize(this, getString(R.string.google_ad_app_id))

        mInterstitialAd = InterstitialAd(this)
        // set the ad unit ID
        mInterstitialAd.adUnitId = getString(R.string.google_ad_interstitial_ad_unit_id)

        // The load is requested before loadInterstitialAd, so the first timer check one second
        // later may already find the ad ready.
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        loadInterstitialAd()
    }

    /**
     * Each miss schedules another one-second timer, so an ad that never loads is polled until
     * onDestroy cancels.
     */
    private fun showInterstitialAd() {
        if (mInterstitialAd.isLoaded) {
            Log.i("AD", "AD ready to load.")
            mInterstitialAd.show()
        } else {
            Log.i("AD", "AD not ready. waiting...")
            // Retries every second until the ad has loaded or the screen goes.
            waitAndShowInterstitialAd()
        }
    }

    private fun loadInterstitialAd() {
        // The counter starts at 1 and grows by one per onCreate; the ad is tried when count % 10
        // == 6, i.e. on visits 6, 16, 26…, e.g. 16 % 10 = 6 starts the timer.
        val count = SharePreference.sharePreference(this).getInt(SharePreference.preference_count, 1)
        Log.i("count", "" + count + "-" + count % 10)
        if (count % 10 == 6) { // Show an ad after several viewings
            waitAndShowInterstitialAd()
        }

        // Incremented after the check whether or not an ad was tried.
        SharePreference.sharePreference(this).edit().putInt(SharePreference.preference_count, count + 1).apply()

    }

    private fun waitAndShowInterstitialAd() {
        // Total time and interval are both 1000 ms, so onFinish fires once after one second. Only
        // one timer is pending at a time because a new one is created only from the previous one's
        // onFinish, and the field always holds the latest.
        interstitialTimer = object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                showInterstitialAd()
                Log.i("timer", "timer ")
            }
        }
        interstitialTimer!!.start()
    }

    override fun onDestroy() {
        // Cancelled before super so a pending onFinish cannot call show on a destroyed screen.
        interstitialTimer?.cancel()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_stockalert, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        trackUserEvent("OptionSelected", id.toString(), item.title?.toString() ?: "Back")
        when (id){
            R.id.action_save -> {
                // The fragment does the save; this handler returns true regardless of the outcome.
                fragment.saveStockAlert()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
