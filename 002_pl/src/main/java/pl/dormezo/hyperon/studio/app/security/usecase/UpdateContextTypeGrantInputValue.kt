/*
 * Picks the query's profile code, which may be null, as the input for this grant.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal object UpdateContextTypeGrantInputValue : (GetAccessInfoQuery) -> String? {
    override fun invoke(query: GetAccessInfoQuery) = query.profileCode
}
