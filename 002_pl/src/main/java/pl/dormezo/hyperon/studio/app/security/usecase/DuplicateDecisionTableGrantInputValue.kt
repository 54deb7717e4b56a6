package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Input value for the duplicate decision table grant; takes nothing from the query.
 *
 */
private object DuplicateDecisionTableGrantInputValue : (GetAccessInfoQuery) -> Unit {
    /**
     * Always Unit; two different queries give identical input values here.
     */
    override fun invoke(query: GetAccessInfoQuery) = Unit
}
