package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Input value for the export matrix grant; takes nothing from the query.
 *
 */
private object ExportMatrixGrantInputValue : (GetAccessInfoQuery) -> Unit {
    /**
     * Private to this file; yields Unit without reading the query.
     */
    override fun invoke(query: GetAccessInfoQuery) = Unit
}
