package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Input value for the export context grant; takes nothing from the query.
 *
 */
private object ExportContextGrantInputValue : (GetAccessInfoQuery) -> Unit {
    /**
     * Private to this file; returns Unit and reads nothing from query.
     */
    override fun invoke(query: GetAccessInfoQuery) = Unit
}
