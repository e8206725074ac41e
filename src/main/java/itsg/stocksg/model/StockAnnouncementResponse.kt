/*
 * Wraps a label and an announcement list, either of which may be null.
 */
package itsg.stocksg.model

import com.squareup.moshi.Json

data class StockAnnouncementResponse(
    @Json(name = "label") val label: String?,
    @Json(name = "announcements") val announcements: List<StockAnnouncement>?
)
