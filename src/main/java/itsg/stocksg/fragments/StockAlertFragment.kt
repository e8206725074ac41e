/*
 * Lets the user pick an alert price around a stock's last price with a seek bar and plus/minus
 * buttons, then sends that alert to the server. onCreateView sets the bar to its midpoint and
 * attaches a listener that turns each progress value into a price written into lblPrice.
 * saveStockAlert later parses that label's text back as the price to send, so the label text is
 * the chosen price. onCreateView must run before saveStockAlert, because it sets contentView, and
 * onDestroy disposes the pending save request.
 */
package itsg.stocksg.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import io.reactivex.disposables.Disposable
import itsg.stocksg.R
import itsg.stocksg.common.Constants
import itsg.stocksg.common.DecimalHelper
import itsg.stocksg.model.StockAlert
import itsg.stocksg.networking.NetworkService
import java.math.BigDecimal

class StockAlertFragment() : Fragment() {
    // Kept in the arguments, so that the fragment the system makes again after a restart has them.
    private val stockCode: String get() = arguments!!.getString("stockCode")!!
    private val lastPrice: Double get() = arguments!!.getDouble("lastPrice")

    /**
     * Callers use this constructor to pass the values. The empty primary constructor is the one
     * the system calls when it recreates the fragment, and the values then come back from the
     * arguments.
     */
    constructor(stockCode: String, lastPrice: Double) : this() {
        arguments = Bundle().apply { putString("stockCode", stockCode); putDouble("lastPrice", lastPrice) }
    }

    /**
     * Set in onCreateView. saveStockAlert reads the label through it, so calling saveStockAlert
     * before the view exists throws.
     */
    private lateinit var contentView: View

    // The save under way, dropped when the fragment goes.
    private var saveRequest: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_stockalert, container, false)
        contentView = rootView

        val btnMinus: AppCompatImageView = rootView.findViewById(R.id.btnMinus)
        btnMinus.setOnClickListener {
            // The progress setter clamps to 0..max, so pressing minus at 0 changes nothing. The
            // listener ignores fromUser, so a button press updates the label just as dragging
            // does.
            rootView.findViewById<AppCompatSeekBar>(R.id.seekBar).progress = rootView.findViewById<AppCompatSeekBar>(R.id.seekBar).progress - 1
        }

        val btnPlus: AppCompatImageView = rootView.findViewById(R.id.btnPlus)
        btnPlus.setOnClickListener {
            rootView.findViewById<AppCompatSeekBar>(R.id.seekBar).progress = rootView.findViewById<AppCompatSeekBar>(R.id.seekBar).progress + 1
        }

        // 50 is the midpoint and means lastPrice. The range allows 50 steps either way. Progress
        // is set before the listener is attached, so the first label is the plain last price set
        // below.
        rootView.findViewById<AppCompatSeekBar>(R.id.seekBar).max = 100
        rootView.findViewById<AppCompatSeekBar>(R.id.seekBar).progress = 50
        rootView.findViewById<AppCompatSeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // One bar step is worth the amount DecimalHelper.different returns for this price.
                // Both values go through BigDecimal, so multiplying by the step count adds no
                // further rounding before display.
                var different: BigDecimal = BigDecimal(DecimalHelper.different(lastPrice))
                var currentPrice: BigDecimal = BigDecimal(lastPrice)

                // For example, if a step were 0.005 and lastPrice 1.20, progress 53 gives 1.20 + 3
                // × 0.005 = 1.215 and progress 47 gives 1.20 − 0.015 = 1.185.
                if (progress == 50) {
                    rootView.findViewById<AppCompatTextView>(R.id.lblPrice).text = DecimalHelper.display(currentPrice.toDouble())
                } else if (progress > 50) {
                    var priceAlert: BigDecimal = currentPrice.add(different.multiply(BigDecimal(progress - 50)))
                    rootView.findViewById<AppCompatTextView>(R.id.lblPrice).text = DecimalHelper.display(priceAlert.toDouble())
                } else {
                    var priceAlert: BigDecimal = currentPrice.subtract(different.multiply(BigDecimal(50 - progress)))
                    rootView.findViewById<AppCompatTextView>(R.id.lblPrice).text = DecimalHelper.display(priceAlert.toDouble())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })

        // This first label uses the Double's own text rather than DecimalHelper.display. Parsing
        // it back gives exactly lastPrice, so saving with the bar untouched hits the equal-price
        // check.
        rootView.findViewById<AppCompatTextView>(R.id.lblPrice).text = "$lastPrice"
        rootView.findViewById<AppCompatTextView>(R.id.lblStockName).text = String.format("Current: %s", lastPrice)

        return rootView
    }

    fun saveStockAlert() {
        var priceAlert: Double = contentView.findViewById<AppCompatTextView>(R.id.lblPrice).text.toString().toDouble()
        if (priceAlert == lastPrice) {
            Toast.makeText(activity, R.string.message_alert_price_can_not_be_same, Toast.LENGTH_LONG).show()
            return
        }

        var deviceId: String = Constants.deviceId(this.context!!)
        // The direction comes from comparing the two prices: above lastPrice gives "Above",
        // otherwise "Below". Equal prices have already returned above.
        var stockAlert: StockAlert = StockAlert( 0, stockCode, if (priceAlert > lastPrice) "Above" else "Below", true, priceAlert)
        // The subscription is stored so onDestroy can dispose it. Only status "S" counts as
        // success, and it closes the hosting activity.
        saveRequest = NetworkService.createStockAlert(this.context!!, deviceId, stockAlert).subscribe({ response ->
            if (response.status == "S") {
                Toast.makeText(this.context, R.string.message_save_successfully, Toast.LENGTH_SHORT).show()
                activity?.finish()
            } else {
                Toast.makeText(this.context, R.string.message_something_went_wrong, Toast.LENGTH_SHORT).show()
            }
        }, { ex ->
            ex.printStackTrace()
            Toast.makeText(activity, R.string.message_something_went_wrong, Toast.LENGTH_SHORT).show()
        })
    }

    override fun onDestroy() {
        // Disposing stops the callbacks, so no toast or finish runs for a fragment that is already
        // gone.
        saveRequest?.dispose()
        super.onDestroy()
    }
}
