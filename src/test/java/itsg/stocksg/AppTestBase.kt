package itsg.stocksg

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import backend.StockBackend
import host.AppHost
import itsg.stocksg.dataAccess.DataAccessManager
import itsg.stocksg.model.StockInfo
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Each test runs the app under Robolectric against a fresh backend stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    /**
     * JUnit creates a new test object for each test, so every test gets a new backend and none of
     * its state carries over.
     */
    protected val backend = StockBackend()
    protected val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() = backend.start(app.getString(R.string.base_url))

    @After
    fun stopBackend() = backend.stop()

    protected fun await(condition: () -> Boolean) = AppHost.awaitMain(condition)

    /** Chooses an item of the activity's options menu, which AppCompat keeps in the action bar. */
    protected fun choose(activity: Activity, itemId: Int) {
        val toolbar = activity.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
        // The menu is filled after the activity is up, so this waits for the item before acting on
        // it.
        await { toolbar.menu.findItem(itemId) != null }
        check(toolbar.menu.performIdentifierAction(itemId, 0))
    }

    protected fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    /** The rows of a list once it holds count items, laid out at full length so that none is off screen. */
    protected fun rows(list: RecyclerView, count: Int): List<View> {
        await { list.adapter!!.itemCount == count }
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(list.left, list.top, list.right, list.top + list.measuredHeight)
        return (0 until count).map { list.getChildAt(it) }
    }

    /**
     * Each call consumes one started intent, and it fails when none was started.
     */
    protected fun nextStarted(activity: Activity) = shadowOf(activity).nextStartedActivity!!

    /** Stocks as the splash saves them; the first commit's database already holds S68, bookmarked. */
    protected fun saveStocks(vararg stocks: Pair<String, Boolean>) = DataAccessManager(app).batchUpdateStockInfoes(
            stocks.map { (code, bookmark) -> StockInfo(code, names.getValue(code), code, code, code, bookmark) })

    /**
     * Every code passed to saveStocks must be a key here, because getValue throws otherwise.
     */
    protected val names = mapOf("S68" to "Harbour Exchange", "D05" to "Straits Development Bank", "O39" to "Orchard Banking Corp",
            "U11" to "United Island Bank", "C6L" to "Merlion Airways")
}
