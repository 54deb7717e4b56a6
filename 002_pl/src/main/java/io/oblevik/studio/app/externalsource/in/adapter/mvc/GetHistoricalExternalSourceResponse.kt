/*
 * Carries a decision table's historical external-source settings out of the MVC adapter. Through
 * from, it copies each field unchanged from the application-layer result; only the two queries may
 * be null.
 */
package io.oblevik.studio.app.externalsource.`in`.adapter.mvc

import io.oblevik.studio.app.externalsource.dto.GetHistoricalExternalSourceResult

data class GetHistoricalExternalSourceResponse(
    val inMemoryQuery: String?,
    val nonMemoryQuery: String?,
    val datasource: String,
    val autoRefresh: Boolean,
    val autoRefreshPeriod: String
) {
    companion object {
        fun from(result: GetHistoricalExternalSourceResult) = GetHistoricalExternalSourceResponse(
            inMemoryQuery = result.inMemoryQuery,
            nonMemoryQuery = result.nonMemoryQuery,
            datasource = result.datasource,
            autoRefresh = result.autoRefresh,
            autoRefreshPeriod = result.autoRefreshPeriod
        )
    }
}
