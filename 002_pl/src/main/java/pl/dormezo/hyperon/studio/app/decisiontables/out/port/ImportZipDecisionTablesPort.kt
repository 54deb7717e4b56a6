/*
 * Outbound port that imports a zip event and returns the same result type as the spreadsheet
 * import.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import pl.dormezo.hyperon.studio.app.decisiontables.dto.ImportDecisionTablesResult

interface ImportZipDecisionTablesPort {
  fun handle(event: ImportZipDecisionTablesEvent): ImportDecisionTablesResult
}
