/*
 * Pairs the query's domain path, first, with its profile code, second; either may be null.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal object UpdateDomainConfigurationElementGrantInputValue : (GetAccessInfoQuery) -> Pair<String?, String?> {
    override fun invoke(query: GetAccessInfoQuery) = query.domainPath to query.profileCode
}
