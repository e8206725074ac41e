/*
 * Opens the app's private preferences file named "default"; preference_count holds the key string
 * "count".
 */
package itsg.stocksg.common

import android.content.Context
import android.content.SharedPreferences

object SharePreference {

    private val Name = "default"
     const val preference_count = "count"

    @JvmStatic
    fun sharePreference(context: Context ): SharedPreferences
    {
       return  context.getSharedPreferences(Name, Context.MODE_PRIVATE)
    }
}
