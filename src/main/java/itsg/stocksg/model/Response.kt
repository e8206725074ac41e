/*
 * Holds a required status and an optional label, read from JSON.
 */
package itsg.stocksg.model

import com.squareup.moshi.Json

data class Response(
    @field:Json(name = "label")
    val label: String?,

    @field:Json(name = "status")
    val status: String
)
