/*
 * Outbound port that applies an UpdateExternalSourceEvent and returns an
 * UpdateExternalSourceResult.
 */
package pl.dormezo.hyperon.studio.app.externalsource.out.port

import pl.dormezo.hyperon.studio.app.externalsource.dto.UpdateExternalSourceResult

interface UpdateExternalSourcePort {

  fun handle(event: UpdateExternalSourceEvent): UpdateExternalSourceResult
}
