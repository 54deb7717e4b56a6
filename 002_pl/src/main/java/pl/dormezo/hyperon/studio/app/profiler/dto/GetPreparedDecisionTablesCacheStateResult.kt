/*
 * One prepared decision table in the cache: identity, version, level counts, flags, entry count,
 * optional external source queries, refresh period and load time, each copied into the web
 * response.
 */
package pl.dormezo.hyperon.studio.app.profiler.dto

import java.time.LocalDateTime

data class GetPreparedDecisionTablesCacheStateResult(
    val key: String,
    val id: Int,
    val lastUpdate: LocalDateTime?,
    val version: Int,
    val inputLevels: Int,
    val outputLevels: Int,
    val nullable: Boolean,
    val cacheable: Boolean,
    val dictionary: Boolean,
    val entriesCount: Int,
    val distinct: Boolean,
    val externalSourceResult: ExternalSourceResult?,
    val autoRefreshPeriod: String?,
    val loadedAt: LocalDateTime?
) {
    /**
     * Each of the three external source fields may be null on its own.
     */
    data class ExternalSourceResult(
        val externalDataSource: String?,
        val externalInMemQuery: String?,
        val externalNonMemQuery: String?
    )
}
