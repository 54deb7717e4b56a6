/*
 * Outbound port that loads an ExternalSource for a given history event.
 */
package io.oblevik.studio.app.externalsource.out.port

import pl.dormezo.hyperon.studio.domain.decisiontables.ExternalSource

interface GetHistoricalExternalSourcePort {
    fun handle(event: GetHistoricalExternalSourceEvent): ExternalSource
}
