/*
 * Outbound contract that exports every table named in the event's code set as one
 * ExportDecisionTableListResult.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExportDecisionTableListResult

interface ExportDecisionTableListPort {
    fun handle(event: ExportDecisionTableListEvent): ExportDecisionTableListResult
}
