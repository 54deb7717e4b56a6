/*
 * Web view of one prepared decision table in the cache; from copies the result field by field by
 * name and renames externalSourceResult to externalSource.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.profiler.dto.GetPreparedDecisionTablesCacheStateResult
import java.time.LocalDateTime

data class GetPreparedDecisionTablesCacheStateResponse(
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
    val externalSource: ExternalSourceResponse?,
    val autoRefreshPeriod: String?,
    val loadedAt: LocalDateTime?
) {
    /**
     * Mirrors ExternalSourceResult; any of its three fields may be null.
     */
    data class ExternalSourceResponse(
        val externalDataSource: String?,
        val externalInMemQuery: String?,
        val externalNonMemQuery: String?
    )

    companion object {
        /**
         * Named arguments tie each field to its twin, so the several Int and Boolean fields cannot
         * be swapped silently as positional arguments of the same type could be.
         */
        fun from(result: GetPreparedDecisionTablesCacheStateResult) = GetPreparedDecisionTablesCacheStateResponse(
            key = result.key,
            id = result.id,
            lastUpdate = result.lastUpdate,
            version = result.version,
            inputLevels = result.inputLevels,
            outputLevels = result.outputLevels,
            nullable = result.nullable,
            cacheable = result.cacheable,
            dictionary = result.dictionary,
            entriesCount = result.entriesCount,
            distinct = result.distinct,
            externalSource = result.externalSourceResult?.let {
                // Built only when the result has an external source; otherwise externalSource
                // stays null.
                ExternalSourceResponse(it.externalDataSource, it.externalInMemQuery, it.externalNonMemQuery)
            },
            autoRefreshPeriod = result.autoRefreshPeriod,
            loadedAt = result.loadedAt
        )
    }
}
