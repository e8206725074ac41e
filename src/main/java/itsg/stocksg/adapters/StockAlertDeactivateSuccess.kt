/*
 * RxJava success callback for a stock-alert deactivation request, where only a response status of
 * "S" counts as success.
 */
package itsg.stocksg.adapters

import android.content.Context
import android.widget.Toast
import io.reactivex.functions.Consumer
import itsg.stocksg.R
import itsg.stocksg.model.Response
import itsg.stocksg.model.StockAlert

internal class StockAlertDeactivateSuccess(
    private val adapter: StockAlertListAdapter,
    private val isActive: Boolean,
    private val stockAlert: StockAlert,
    private val context: Context,
    private val position: Int
) : Consumer<Response> {

    @Throws(Exception::class)
    override fun accept(response: Response) {
        // On success the local alert takes the requested state and its row is redrawn through
        // notifyItemChanged; any other status shows an error toast and leaves the alert untouched.
        if (response.status == "S") {
            stockAlert.isActive = isActive
            Toast.makeText(context, R.string.message_save_successfully, Toast.LENGTH_SHORT).show()
            adapter.notifyItemChanged(position)
        } else
            Toast.makeText(context, R.string.message_something_went_wrong, Toast.LENGTH_SHORT).show()
    }
}
