/*
 * Shows a static help layout under the shared action-bar base, gives it a layout, analytics name
 * and header, and then starts ads.
 */
package itsg.stocksg

import android.os.Bundle
import itsg.stocksg.common.ActionBarActivityBase

class HelpController : ActionBarActivityBase() {
    override fun getActivityResourceId(): Int {
        return R.layout.activity_help_image;
    }

    override fun getScreenName(): String {
        return "Help"
    }

    override fun getHeaderName(): String {
        return "Help"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showAdvertising()
    }
}
