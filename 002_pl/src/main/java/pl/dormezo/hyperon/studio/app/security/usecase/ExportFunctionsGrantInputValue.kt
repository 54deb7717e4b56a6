package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Input value for the export functions grant; takes nothing from the query.
 *
 */
private object ExportFunctionsGrantInputValue : (GetAccessInfoQuery) -> Unit {
    /**
     * Ignores the query and returns Unit for every possible input.
     */
    override fun invoke(query: GetAccessInfoQuery) = Unit
}
