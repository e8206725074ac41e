/*
 * Pairs a label with MarketPrice entries, with keys matching property names.
 */
package itsg.stocksg.model

data class MarketPriceResponse(val label: String, val prices: List<MarketPrice>)
