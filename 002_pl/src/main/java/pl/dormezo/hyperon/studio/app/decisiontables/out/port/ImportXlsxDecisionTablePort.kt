/*
 * Outbound port that imports a spreadsheet event and reports the outcome as an
 * ImportDecisionTablesResult.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import pl.dormezo.hyperon.studio.app.decisiontables.dto.ImportDecisionTablesResult

interface ImportXlsxDecisionTablePort {
  fun handle(event: ImportXlsxDecisionTableEvent): ImportDecisionTablesResult
}
