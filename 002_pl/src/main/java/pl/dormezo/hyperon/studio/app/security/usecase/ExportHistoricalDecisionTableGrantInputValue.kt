package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Input value for the export historical decision table grant; takes nothing from the query.
 *
 */
private object ExportHistoricalDecisionTableGrantInputValue : (GetAccessInfoQuery) -> Unit {
    /**
     * Yields Unit regardless of query; the argument is never inspected here.
     */
    override fun invoke(query: GetAccessInfoQuery) = Unit
}
