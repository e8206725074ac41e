/*
 * Follows the app from launch. The splash screen saves the stock list, keeps existing bookmarks,
 * registers the device and its bookmarked codes with the backend, and then hands over to home,
 * even when the sync fails. The push service registers again when it gets a new token.
 */
package itsg.stocksg

import android.app.Activity
import com.google.firebase.messaging.RemoteMessage
import host.AppHost
import itsg.stocksg.common.Constants
import itsg.stocksg.dataAccess.DataAccessManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class StartTest : AppTestBase() {
    @Test
    fun splashSavesStocksKeepsBookmarksRegistersAndOpensHome() {
        // A bookmark made beforehand must survive the splash saving the full stock list, alongside
        // the S68 bookmark already in the database.
        saveStocks("D05" to true)
        val splash = AppHost.openLauncher<Activity>()
        assertTrue(splash is SplashScreenController)
        val deviceId = Constants.deviceId(app)
        // Registrations are keyed by the device id kept in preferences. Home is opened only once
        // the backend holds this one.
        await { backend.registrations.containsKey(deviceId) }

        val home = AppHost.openNext<Activity>(splash)
        assertTrue(home is MarketPriceListController)
        val stocks = DataAccessManager(app)
        assertEquals("Merlion Airways", stocks.getStockInfo("C6L").name)
        assertEquals(listOf("Harbour Exchange", "Straits Development Bank"), stocks.favouriteStocks.map { it.name })
        val registration = backend.registrations.getValue(deviceId)
        // Both bookmarked codes are sent. Their order is not checked, so they are sorted first.
        assertEquals(listOf("D05", "S68"), (registration["stockCodes"] as List<*>).sortedBy { it.toString() })
        assertTrue((registration["registrationId"] as String).isNotEmpty())
    }

    @Test
    fun failedSyncSaysSoAndStillOpensHome() {
        // With no backend the sync fails, yet the splash still moves on to home after showing the
        // error toast.
        backend.stop()
        val splash = AppHost.openLauncher<Activity>()
        val home = AppHost.openNext<Activity>(splash)
        assertTrue(home is MarketPriceListController)
        assertTrue(ShadowToast.showedToast(app.getString(R.string.message_something_went_wrong)))
    }

    @Test
    fun newPushTokenRegistersTheDeviceAgain() {
        saveStocks("U11" to true)
        val service = Robolectric.setupService(StockFirebaseMessagingService::class.java)
        // The new token alone triggers a registration that carries the token and the current
        // bookmarks.
        service.onNewToken("token-2")
        val deviceId = Constants.deviceId(app)
        await { backend.registrations[deviceId]?.get("registrationId") == "token-2" }
        assertEquals(listOf("S68", "U11"), backend.registrations.getValue(deviceId)["stockCodes"])

        // An empty message must leave a "Message received" entry under the FCM log tag.
        service.onMessageReceived(RemoteMessage())
        assertTrue(ShadowLog.getLogsForTag("FCM").any { it.msg == "Message received" })
    }
}
