/*
 * Moshi request body for registering a device; the fcmToken property is sent under the JSON key
 * registrationId.
 */
package itsg.stocksg.model

import com.squareup.moshi.Json

data class DeviceRegistrationRequest(
  @Json(name = "deviceId") val deviceId: String,
  @Json(name = "registrationId") val fcmToken: String,
  @Json(name = "provider") val provider: String,
  @Json(name = "stockCodes") val stockCodes: List<String>
)
