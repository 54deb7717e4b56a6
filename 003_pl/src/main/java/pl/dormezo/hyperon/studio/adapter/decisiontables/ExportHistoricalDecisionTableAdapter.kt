/*
 * Exports one decision table, looked up by its id, as an XLSX workbook. The parameter is read
 * through ParameterManagerWrapper and passed to ExcelParameterExporterAdapter. A missing parameter
 * surfaces as the studio's own not-found exception.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExportHistoricalDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExportHistoricalDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.DecisionTableNotFoundStudioException
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTableXlsx
import pl.dormezo.mpp.exception.parameter.ParameterNotFoundException

class ExportHistoricalDecisionTableAdapter(
    private val parameterManagerWrapper: ParameterManagerWrapper,
    private val excelParameterExporterAdapter: ExcelParameterExporterAdapter
) : ExportHistoricalDecisionTablePort {


    /**
     * Only the lookup and export run inside the try, so only their ParameterNotFoundException is
     * converted here; other failures pass through unchanged.
     */
    override fun handle(event: ExportHistoricalDecisionTableEvent): DecisionTableXlsx {
        return try {
            val dto = parameterManagerWrapper[event.id]
            excelParameterExporterAdapter.export(dto)
        } catch (exception: ParameterNotFoundException) {
            // The exception carries both id and code so the caller can report the table by its
            // code, and the cause is kept for the stack trace.
            throw DecisionTableNotFoundStudioException(event.id, event.code, exception)
        }
    }
}
