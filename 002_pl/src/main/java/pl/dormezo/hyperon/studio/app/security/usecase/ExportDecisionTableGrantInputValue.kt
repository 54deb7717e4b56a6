package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Input value for the export decision table grant; takes nothing from the query.
 *
 */
private object ExportDecisionTableGrantInputValue : (GetAccessInfoQuery) -> Unit {
    /**
     * Yields Unit for any query; no query field affects the result.
     */
    override fun invoke(query: GetAccessInfoQuery) = Unit
}
