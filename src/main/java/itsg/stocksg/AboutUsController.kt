/*
 * Shows an About screen with the app version and a contact panel. Tapping the panel opens a
 * two-item dialog, and the chosen item sets the email subject. startSendEmail then builds a send
 * intent to the support address, fills the body with the device name, app version and API level,
 * and hands it to a system chooser. The three overrides give the base activity its layout,
 * analytics name and header title.
 */
package itsg.stocksg

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import itsg.stocksg.common.ActionBarActivityBase
import itsg.stocksg.common.Constants
import java.util.Locale

class AboutUsController : ActionBarActivityBase() {
    override fun getActivityResourceId(): Int {
        return R.layout.activity_about;
    }

    override fun getScreenName(): String {
        return "AboutUs"
    }

    override fun getHeaderName(): String {
        return "About Us"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val lblAppVersion = findViewById<AppCompatTextView>(R.id.lblAppVersion)
        lblAppVersion.text = Constants.appVersion(this)

        findViewById<LinearLayoutCompat>(R.id.pnlContactUs).setOnClickListener {
            val items = arrayOf<CharSequence>("General feedback", "Report a bug")

            val builder = AlertDialog.Builder(this@AboutUsController)
            builder.setTitle(R.string.label_title_feedback)
            // which is the index into items, so 0 picks the general-feedback subject and 1 the
            // bug-report subject; both go to the same support address.
            builder.setItems(items) { _, which ->
                when (which) {
                    0 -> {
                        val supportEmail = resources.getString(R.string.support_email)
                        startSendEmail(supportEmail, "[Stock@SG] General feedback")
                    }
                    1 -> {
                        val supportEmail = resources.getString(R.string.support_email)
                        startSendEmail(supportEmail, "[Stock@SG] Bug report")
                    }
                }
            }

            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }

        showAdvertising()
    }

    internal fun startSendEmail(contactValue: String, subject: String) {
        val intent = Intent(Intent.ACTION_SEND)

        // EXTRA_EMAIL takes an array of recipients, hence the one-element array.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(contactValue))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)

        // Each %n is a line separator, so the body starts with an empty line above the device
        // block. With SDK_INT 33 the last line reads "API Level: 33". Locale.ROOT keeps the
        // upper-casing independent of the user's locale.
        val str = String.format("%nDevice Info:-%nDevice: %s%nApp Version: %s%nAPI Level: %s",
                Constants.getDeviceName().toUpperCase(Locale.ROOT),
                Constants.appVersion(this),
                Build.VERSION.SDK_INT)
        intent.putExtra(Intent.EXTRA_TEXT, str)

        // The chooser lists only apps that accept this MIME type.
        intent.type = "message/rfc822" // MIME type
        startActivity(Intent.createChooser(intent, "Choose an Email App"))
    }
}
