/*
 * Startup screen that runs two asynchronous jobs side by side from onCreate: registering the
 * device for push messages, and syncing the stock list into local storage. Registration waits for
 * a Firebase instance token, then sends the device id, that token and the codes of the stored
 * favourite stocks to NetworkService.registerDevice; any failure only shows a toast. The sync
 * fetches stock infos, copies each stored bookmark flag onto the matching fetched stock, and
 * batch-saves the result. Whether the sync succeeds or fails, onCompleted opens
 * MarketPriceListController and finishes this screen, without waiting for registration.
 */
package itsg.stocksg

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ProgressBar
import android.widget.Toast
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import io.reactivex.functions.Consumer
import itsg.stocksg.common.ActionBarActivityBase
import itsg.stocksg.common.Constants
import itsg.stocksg.dataAccess.DataAccessManager
import itsg.stocksg.model.DeviceRegistrationRequest
import itsg.stocksg.model.Response
import itsg.stocksg.model.StockInfoResponse
import itsg.stocksg.networking.NetworkService
import java.util.stream.Collectors

class SplashScreenController : ActionBarActivityBase() {
    private var progressBar: ProgressBar? = null
    /**
     * Built with the activity during field initialisation, before onCreate; both jobs use it to
     * read favourites and to save stocks.
     */
    val dataAccessManager = DataAccessManager(this)

    override fun getActivityResourceId(): Int {
        return R.layout.activity_splash
    }

    override fun getScreenName(): String? {
        return "Splash"
    }

    override fun getShowHomeAsUp(): Boolean {
        return false;
    }

    override fun getShowAdvertisement(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        progressBar = findViewById<ProgressBar>(R.id.progressBar)

        registerPushNotification()

        syncStockInfos()
    }

    private fun registerPushNotification() {
        val firebaseInstance = FirebaseInstanceId.getInstance()

        // Runs when the token request finishes; an unsuccessful task shows a toast and sends
        // nothing.
        firebaseInstance.getInstanceId().addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
            override fun onComplete(task: Task<InstanceIdResult>) {
                if (!task.isSuccessful()) {
                    Toast.makeText(baseContext, R.string.message_notification_registration_failed, Toast.LENGTH_SHORT).show()
                    return
                }

                // Only the code of each favourite stock is sent with the registration.
                val favouriteStocks = dataAccessManager.favouriteStocks.stream().parallel().map { it.code }.collect(Collectors.toList())

                // The !! throws if the result or its token is null, even when the task reported
                // success.
                val deviceRegistrationRequest = DeviceRegistrationRequest(Constants.deviceId(this@SplashScreenController), task.getResult()?.token!!, "GCM", favouriteStocks)
                NetworkService.registerDevice(this@SplashScreenController, deviceRegistrationRequest).subscribe(object : Consumer<Response> {
                    override fun accept(response: Response) {
                        // Only status "S" counts as success; any other status gets the same toast
                        // as a network error.
                        if (response.status == "S") {
                            Log.i("FCM", "Push notification registration successfully.")
                        }
                        else {
                            Toast.makeText(baseContext, R.string.message_notification_registration_failed, Toast.LENGTH_SHORT).show()
                            Log.i("FCM", "Push notification registration failed.")
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        throwable.printStackTrace()
                        Toast.makeText(baseContext, R.string.message_notification_registration_failed, Toast.LENGTH_SHORT).show()
                        Log.i("FCM", "Push notification registration failed.")
                    }
                })
            }
        })
    }

    // region [ Sync Stock Info ]
    private fun syncStockInfos() {
        // Both the success and error consumers call onCompleted, so the app moves on even when the
        // sync fails.
        NetworkService.getStockInfos(this).subscribe(object : Consumer<StockInfoResponse> {
            override fun accept(stockInfoResponse: StockInfoResponse) {
                saveStockInfos(stockInfoResponse)
                onCompleted()
            }
        }, object : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                throwable.printStackTrace()
                Toast.makeText(baseContext, R.string.message_something_went_wrong, Toast.LENGTH_SHORT).show()
                onCompleted()
            }
        })
    }

    private fun saveStockInfos(response: StockInfoResponse) {
        // The !! throws if stocks is null; an empty list skips the save entirely.
        if (!response.stocks!!.isEmpty()) {
            // Keyed by stock code, as the lookups below show.
            val favouriteStockDictionary = dataAccessManager.favouriteStockDictionary

            for (stockInfo in response.stocks!!) {
                if (favouriteStockDictionary.containsKey(stockInfo.code)) {
                    val favouriteStock = favouriteStockDictionary[stockInfo.code]
                    // Copies the locally stored bookmark flag onto the fetched stock, so the batch
                    // update below keeps it. Stocks with no entry in the dictionary keep the flag
                    // they arrived with.
                    stockInfo.isBookmark = favouriteStock!!.isBookmark
                }
            }

            dataAccessManager.batchUpdateStockInfoes(response.stocks)
        }
    }
    // endregion

    private fun onCompleted() {
        // Pauses the calling thread for 1000 ms before navigating.
        Thread.sleep(1000)
        val intent = Intent(this, MarketPriceListController::class.java)
        startActivity(intent)
        // Finishing removes the splash from the back stack, so Back from the market list does not
        // return here.
        finish()
    }
}
