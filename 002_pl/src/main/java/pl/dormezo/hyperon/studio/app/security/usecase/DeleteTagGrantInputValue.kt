package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Input value for the delete tag grant; takes nothing from the query.
 *
 */
internal object DeleteTagGrantInputValue : (GetAccessInfoQuery) -> Unit {
    /**
     * Returns Unit for any query; no field of the query is read.
     */
    override fun invoke(query: GetAccessInfoQuery) = Unit
}
