/*
 * Result DTO holding the queries, datasource and auto-refresh settings of a historical external
 * source, built from the domain ExternalSource.
 */
package io.oblevik.studio.app.externalsource.dto

import pl.dormezo.hyperon.studio.domain.decisiontables.ExternalSource

data class GetHistoricalExternalSourceResult(
    val inMemoryQuery:String?,
    val nonMemoryQuery:String?,
    val datasource:String,
    val autoRefresh:Boolean,
    val autoRefreshPeriod:String
) {
    companion object {
        /**
         * Copies the fields one to one, except that a null autoRefreshPeriod becomes an empty
         * string.
         */
        fun from(result: ExternalSource): GetHistoricalExternalSourceResult {
            return GetHistoricalExternalSourceResult(
                result.inMemoryQuery,
                result.nonMemoryQuery,
                result.datasource,
                result.autoRefresh,
                result.autoRefreshPeriod ?: ""
            )
        }
    }
}
