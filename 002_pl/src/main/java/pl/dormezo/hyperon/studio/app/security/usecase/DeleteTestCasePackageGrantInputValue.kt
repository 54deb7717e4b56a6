package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Input value for the delete test case package grant; takes nothing from the query.
 *
 */
private object DeleteTestCasePackageGrantInputValue : (GetAccessInfoQuery) -> Unit {
    /**
     * Always Unit, so every query maps to the same input value.
     */
    override fun invoke(query: GetAccessInfoQuery) = Unit
}
