package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Input value for the export historical function grant; takes nothing from the query.
 *
 */
private object ExportHistoricalFunctionGrantInputValue : (GetAccessInfoQuery) -> Unit {
    /**
     * Always Unit; no part of the query reaches the result.
     */
    override fun invoke(query: GetAccessInfoQuery) = Unit
}
