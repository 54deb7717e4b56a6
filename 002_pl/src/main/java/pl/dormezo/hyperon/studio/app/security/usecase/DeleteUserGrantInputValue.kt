package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Input value for the delete user grant; takes nothing from the query.
 *
 */
private object DeleteUserGrantInputValue : (GetAccessInfoQuery) -> Unit {
    /**
     * Yields Unit for every query; the query argument goes unread here.
     */
    override fun invoke(query: GetAccessInfoQuery) = Unit
}
