/*
 * Lists the prepared decision-table cache by turning each cache entry from the parameter service
 * wrapper into one result row, kept in the wrapper's order. Each row draws on two sources. The
 * entry supplies its key and its nullable, cacheable and dictionary flags. The Parameter held as
 * the prepared value's metadata supplies the id, dates, version, levels, counts and
 * external-source details.
 */
package pl.dormezo.hyperon.studio.adapter.profiler

import org.tordetra.engine.core.prepared.CacheEntry
import org.tordetra.engine.core.prepared.PreparedParameter
import pl.dormezo.hyperon.runtime.model.Parameter

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParamServiceWrapper
import pl.dormezo.hyperon.studio.app.profiler.dto.GetPreparedDecisionTablesCacheStateResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetPreparedDecisionTablesCacheStateEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetPreparedDecisionTablesCacheStatePort
import pl.dormezo.hyperon.studio.common.util.date.DateTimeUtils

internal class GetPreparedDecisionTablesCacheStateAdapter(
    private val preparedParamServiceWrapper: ParamServiceWrapper
) : GetPreparedDecisionTablesCacheStatePort {

    override fun handle(event: GetPreparedDecisionTablesCacheStateEvent): List<GetPreparedDecisionTablesCacheStateResult> {
        val values = preparedParamServiceWrapper.listPreparedDecisionTablesCacheState()

        return values.map(::buildResult)
    }

    private fun buildResult(contextParamEntry: CacheEntry<PreparedParameter>): GetPreparedDecisionTablesCacheStateResult {
        // The cast assumes the metadata is a Parameter; any other type throws ClassCastException
        // and fails the whole listing.
        val param = contextParamEntry.value.metadata as Parameter

        // The params-prefixed summary counts are renamed to decision-table fields, and loadedAt is
        // converted only when present, otherwise staying null.
        return GetPreparedDecisionTablesCacheStateResult(
            key = contextParamEntry.key,
            id = param.id,
            lastUpdate = DateTimeUtils.toLocalDateTime(param.lastUpdate),
            version = param.regionVersionId,
            inputLevels = param.inputLevels,
            outputLevels = param.outputLevels,
            nullable = contextParamEntry.value.isNullable,
            cacheable = contextParamEntry.value.isCacheable,
            dictionary = contextParamEntry.value.isDictionary,
            entriesCount = param.entriesCount,
            distinct = param.isDistinct,
            externalSourceResult = param.takeIf(Parameter::isExternalSource)
                ?.let {
                    // This object is built only for parameters flagged as external source; for all
                    // others externalSourceResult is null.
                    GetPreparedDecisionTablesCacheStateResult.ExternalSourceResult(
                        it.externalDataSource,
                        it.externalInMemQuery,
                        it.externalNonMemQuery
                    )
                },
            autoRefreshPeriod = param.autoRefreshPeriod,
            loadedAt = param.loadedAt?.let { DateTimeUtils.toLocalDateTime(it) }
        )
    }

}
