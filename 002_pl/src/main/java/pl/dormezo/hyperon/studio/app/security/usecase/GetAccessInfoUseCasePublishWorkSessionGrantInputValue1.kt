/*
 * Picks the query's work-session id as this grant's input, returning null whenever the query has
 * none.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal object GetAccessInfoUseCasePublishWorkSessionGrantInputValue1 : (GetAccessInfoQuery) -> Int? {
    override fun invoke(it: GetAccessInfoQuery): Int? = it.workSessionId
}
