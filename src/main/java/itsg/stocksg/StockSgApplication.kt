/*
 * Declares the app's Application subclass, which adds no behaviour of its own.
 */
package itsg.stocksg

import android.app.Application

class StockSgApplication : Application()
