// Stand-in for the Android device that hosts the app: Robolectric is its host here. It starts the
// launcher activity that the manifest names, hands on each screen that an activity starts, and lets
// the main looper deliver what the app's background calls post to it.
package host

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import backend.StockBackend
import itsg.stocksg.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

object AppHost {
    /** Runs the main looper until condition holds, for at most 20 seconds. */
    fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "The app did not get there in time" }
            Thread.sleep(10)
        }
    }

    /** Creates, starts and resumes the activity that intent names, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /** The launcher activity of the manifest. */
    fun <T : Activity> openLauncher(): T {
        val app = RuntimeEnvironment.getApplication()
        return open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Waits for activity to start another screen and opens it. */
    fun <T : Activity> openNext(activity: Activity): T {
        awaitMain { shadowOf(activity).peekNextStartedActivity() != null }
        return open(shadowOf(activity).nextStartedActivity)
    }
}

/** What README's start command runs: the app started from its launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val backend = StockBackend()
        backend.start(RuntimeEnvironment.getApplication().getString(R.string.base_url))
        val splash = AppHost.openLauncher<Activity>()
        AppHost.awaitMain { shadowOf(splash).peekNextStartedActivity() != null && backend.registrations.isNotEmpty() }
        val home = AppHost.openNext<Activity>(splash)
        val list = home.findViewById<RecyclerView>(R.id.listMarketPrices)
        AppHost.awaitMain { list.adapter!!.itemCount > 0 && list.childCount > 0 }

        println("Screen: " + home.javaClass.simpleName)
        println("Title: " + (home as AppCompatActivity).supportActionBar!!.title)
        println(home.findViewById<AppCompatTextView>(R.id.txtLastUpdated).text)
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            println("Row: " + listOf(R.id.txtStockDisplayName, R.id.txtLastPrice, R.id.txtChangePercentage, R.id.txtDayRange, R.id.txtTotalVolume)
                    .joinToString(" | ") { row.findViewById<AppCompatTextView>(it).text })
        }
        println("Configure hint shown: " + (home.findViewById<View>(R.id.txtConfigure).visibility == View.VISIBLE))
        backend.stop()
    }
}
