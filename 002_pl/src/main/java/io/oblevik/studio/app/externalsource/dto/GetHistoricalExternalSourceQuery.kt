/*
 * Carries the decision table code and history event id selecting which historical external source
 * to fetch.
 */
package io.oblevik.studio.app.externalsource.dto

data class GetHistoricalExternalSourceQuery(
    val code: String,
    val eventId: Int
)
