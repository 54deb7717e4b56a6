/*
 * Exports one decision table to xlsx. The table is looked up by code and profile through the
 * perspective provider, and the shared exporter adapter does the export.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.function.PerspectiveProviderWrapper
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExportDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExportDecisionTableToXlsxPort
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTableXlsx

class ExportDecisionTableToXlsxAdapter(
    private val perspectiveProviderWrapper: PerspectiveProviderWrapper,
    private val excelParameterExporterAdapter: ExcelParameterExporterAdapter
) : ExportDecisionTableToXlsxPort {

    override fun handle(event: ExportDecisionTableEvent): DecisionTableXlsx {
        // The lookup goes through the perspective provider rather than the parameter manager.
        val parameterDto = perspectiveProviderWrapper.getParameter(event.code, event.profileCode)
        return excelParameterExporterAdapter.export(parameterDto)
    }

}
