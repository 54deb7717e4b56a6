/*
 * Outbound contract that turns the table picked by code and optional profile into a
 * DecisionTableXlsx.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTableXlsx

interface ExportDecisionTableToXlsxPort {

    fun handle(event: ExportDecisionTableEvent): DecisionTableXlsx

}
