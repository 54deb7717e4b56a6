package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Input value for the delete test case grant; takes nothing from the query.
 *
 */
internal object DeleteTestCaseGrantInputValue : (GetAccessInfoQuery) -> Unit {
    /**
     * Ignores the query entirely and yields Unit, whatever its field values.
     */
    override fun invoke(query: GetAccessInfoQuery) = Unit
}
