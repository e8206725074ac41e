/*
 * Formats prices and steps them up or down by a tick that grows with the price.
 */
package itsg.stocksg.common

import java.util.Locale

object DecimalHelper {
    // A decimal point whatever the device's language, since the alert screen reads the text back.
    @JvmStatic
    fun display(value: Double): String {
        // Prices up to 1 show three decimals (0.5 gives "0.500"), above 1 two (1.25 gives "1.25").
        return if (decimalPoint(value) == 2)
            String.format(Locale.ENGLISH, "%.2f", value)
        else
            String.format(Locale.ENGLISH, "%.3f", value)
    }

    @JvmStatic
    fun plus(value: Double): Double {
        return value + different(value)
    }

    @JvmStatic
    fun minus(value: Double): Double {
        return value - different (value)
    }


    @JvmStatic
    private fun decimalPoint(value: Double): Int {
        return if (value <= 1)
            3
        else
            2
    }

    @JvmStatic
    fun different(value: Double): Double {
        // Tick by price band: 0.15 steps by 0.001, 0.5 by 0.005 and 2 by 0.01, so plus(0.5) gives
        // 0.505.
        return when {
            value <= 0.2 -> 0.001
            value <= 1 -> 0.005
            else -> 0.01
        }
    }

}
