package itsg.stocksg.common

import android.content.Context
import android.os.Build
import java.util.UUID

object Constants {
    private const val preference_deviceId = "deviceId"

    @JvmStatic
    fun appVersion(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }

    /**
     * The model, led by the manufacturer unless the model already names it.
     */
    @JvmStatic
    fun getDeviceName(): String {
        // Case is ignored. With maker "Acme", model "acme 5" stays "acme 5" and model "X5" becomes
        // "Acme X5".
        return if (Build.MODEL.startsWith(Build.MANUFACTURER, true)) Build.MODEL else String.format("%s %s", Build.MANUFACTURER, Build.MODEL)
    }

    /**
     * Made once per install and kept in the preferences, so the server sees one device.
     */
    @JvmStatic
    fun deviceId(context: Context): String {
        val preferences = SharePreference.sharePreference(context)
        var deviceId = preferences.getString(preference_deviceId, null)
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString()
            // apply writes in the background, but the value is already in memory, so later calls
            // in the same run get the same id.
            preferences.edit().putString(preference_deviceId, deviceId).apply()
        }
        return deviceId
    }
}
