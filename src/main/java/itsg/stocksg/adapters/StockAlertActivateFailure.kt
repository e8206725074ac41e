/*
 * RxJava error callback for a stock-alert activation request: prints the stack trace and shows a
 * short something-went-wrong toast, leaving the alert and its row unchanged.
 */
package itsg.stocksg.adapters

import android.content.Context
import android.widget.Toast
import io.reactivex.functions.Consumer
import itsg.stocksg.R
import itsg.stocksg.model.StockAlert

internal class StockAlertActivateFailure(
    private val stockAlert: StockAlert,
    private val context: Context,
    private val position: Int
) : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(e: Throwable) {
        e.printStackTrace()
        Toast.makeText(context, R.string.message_something_went_wrong, Toast.LENGTH_SHORT).show()
    }
}
