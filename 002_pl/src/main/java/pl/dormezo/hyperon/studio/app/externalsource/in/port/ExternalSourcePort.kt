/*
 * Declares the inbound operations for external sources: writing one from an update command,
 * reading the current one by query, and reading a historical one. Each takes one input object and
 * returns one result object.
 */
package pl.dormezo.hyperon.studio.app.externalsource.`in`.port

import io.oblevik.studio.app.externalsource.dto.GetHistoricalExternalSourceQuery
import io.oblevik.studio.app.externalsource.dto.GetHistoricalExternalSourceResult

import pl.dormezo.hyperon.studio.app.externalsource.dto.GetExternalSourceQuery
import pl.dormezo.hyperon.studio.app.externalsource.dto.GetExternalSourceResult
import pl.dormezo.hyperon.studio.app.externalsource.dto.UpdateExternalSourceCommand
import pl.dormezo.hyperon.studio.app.externalsource.dto.UpdateExternalSourceResult

interface ExternalSourcePort {

  fun updateExternalSource(command: UpdateExternalSourceCommand): UpdateExternalSourceResult
  fun getExternalSource(query: GetExternalSourceQuery): GetExternalSourceResult
  fun getHistoricalExternalSource(query: GetHistoricalExternalSourceQuery): GetHistoricalExternalSourceResult
}
