/*
 * Maps an announcement attachment's fileName and fileUrl keys onto name and url.
 */
package itsg.stocksg.model

import com.squareup.moshi.Json

data class StockAnnouncementFile(
    @Json(name = "fileName") val name: String?,
    @Json(name = "fileUrl") val url: String?
)
