/*
 * Picks the query's profile code as this grant's input, returning null whenever the query has
 * none.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal object GetAccessInfoUseCaseImportContextGrantInputValue1 : (GetAccessInfoQuery) -> String? {
    override fun invoke(it: GetAccessInfoQuery): String? = it.profileCode
}
