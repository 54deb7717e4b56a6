package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Input value for the export historical matrix grant; takes nothing from the query.
 *
 */
private object ExportHistoricalMatrixGrantInputValue : (GetAccessInfoQuery) -> Unit {
    /**
     * Returns Unit for any query, so the query's contents never matter.
     */
    override fun invoke(query: GetAccessInfoQuery) = Unit
}
