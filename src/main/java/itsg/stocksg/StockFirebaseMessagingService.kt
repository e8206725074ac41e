/*
 * Handles Firebase Cloud Messaging callbacks. On a new registration token it gathers the codes of
 * the favourite stocks held by DataAccessManager and builds a DeviceRegistrationRequest from the
 * device id, the token and those codes. It sends the request through NetworkService.registerDevice
 * and logs the result, while incoming messages are only logged.
 */
package itsg.stocksg

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import itsg.stocksg.common.Constants
import itsg.stocksg.dataAccess.DataAccessManager
import itsg.stocksg.model.DeviceRegistrationRequest
import itsg.stocksg.networking.NetworkService

import java.util.stream.Collectors

class StockFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        const val NOTIFICATION_ID = 1
    }

    private val dataAccessManager = DataAccessManager(this)

    override fun onNewToken(registrationId: String) {
        super.onNewToken(registrationId)
        val favouriteStocks = dataAccessManager.favouriteStocks.stream().parallel().map { item -> item.code }.collect(Collectors.toList())
        val deviceId = Constants.deviceId(this)
        val deviceRegistrationRequest = DeviceRegistrationRequest(deviceId, registrationId, "GCM", favouriteStocks)

        // Only a response status of "S" counts as success; any other status, or an error from the
        // call, is logged as a failure, and errors also print their stack trace.
        NetworkService.registerDevice(this, deviceRegistrationRequest).subscribe({ response ->
            if (response.status == "S") {
                Log.i("FCM", "Push notification registration successfully.")
            } else {
                Log.i("FCM", "Push notification registration failed.")
            }
        }, { throwable ->
            throwable.printStackTrace()
            Log.i("FCM", "Push notification registration failed.")
        })
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.i("FCM", "Message received")
    }
}
