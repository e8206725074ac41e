/*
 * Lists stock alerts and toggles an alert's active state when its row is tapped, sending an
 * activate or deactivate request for this device and applying the result through the matching
 * success and failure callbacks.
 */
package itsg.stocksg.adapters

import android.content.Context
import android.view.View
import itsg.stocksg.R
import itsg.stocksg.common.Constants
import itsg.stocksg.model.StockAlert
import itsg.stocksg.networking.NetworkService
import itsg.stocksg.viewHolder.StockAlertViewHolder

class StockAlertListAdapter(private val context: Context)
        : ListAdapterBase<StockAlert, StockAlertViewHolder>(context, R.layout.listitem_stockalert) {

    override fun createViewHolder(view: View) = StockAlertViewHolder(context, view)

    override val onClicked: ((context: Context, item: StockAlert, position: Int) -> Unit)?
        get() = { context: Context, stockAlert: StockAlert, position: Int ->
            // state the alert is switched to
            val isActive = !stockAlert.isActive
            if (isActive) {
                // Example: an inactive alert gives isActive = true, so the activate request is
                // sent; the local flag flips only after a success response, not at tap time.
                NetworkService.activateStockAlert(context, stockAlert.id, Constants.deviceId(context))
                        .subscribe(StockAlertActivateSuccess(this@StockAlertListAdapter, isActive, stockAlert, context, position), StockAlertActivateFailure(stockAlert, context, position))
            } else {

                // For an active alert isActive is false, so the deactivate request is sent and the
                // success callback sets the flag to false.
                NetworkService.deactivateStockAlert(context, stockAlert.id, Constants.deviceId(context))
                        .subscribe(StockAlertDeactivateSuccess(this@StockAlertListAdapter, isActive, stockAlert, context, position), StockAlertDeactivateFailure(stockAlert, context, position))

            }
        }
}
