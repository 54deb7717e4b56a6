/*
 * Builds an ExternalSource from a historical decision-table entry. The event's id is looked up
 * through MpServiceWrapper, and a missing entry raises HistoricalDecisionTableNotFoundException.
 * The found ParameterDto's fields are then copied across.
 */
package io.oblevik.studio.adapter.externalsource

import io.oblevik.studio.app.externalsource.out.port.GetHistoricalExternalSourceEvent
import io.oblevik.studio.app.externalsource.out.port.GetHistoricalExternalSourcePort
import pl.dormezo.hyperon.studio.adapter.core.common.MpServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.exception.HistoricalDecisionTableNotFoundException
import pl.dormezo.hyperon.studio.domain.decisiontables.ExternalSource
import pl.dormezo.mpp.mp.api.dto.ParameterDto

class GetHistoricalExternalSourceAdapter(
        private val mpServiceWrapper: MpServiceWrapper
) : GetHistoricalExternalSourcePort {

    override fun handle(event: GetHistoricalExternalSourceEvent): ExternalSource =
            with(findParameterHistoryElementOrThrow(event.id)) {
                // A null data source or refresh period becomes an empty string, so those two
                // arguments are never null. The queries and isAutoRefresh pass through unchanged.
                ExternalSource(
                        externalInMemQuery,
                        externalNonMemQuery,
                        externalDataSource ?: "",
                        isAutoRefresh,
                        autoRefreshPeriod ?: ""
                )
            }


    private fun findParameterHistoryElementOrThrow(id: Int): ParameterDto =
        mpServiceWrapper.findParameterHistoryElement(id) ?: throw HistoricalDecisionTableNotFoundException(id)
}
