package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Pairs domainPath with profileCode; either may be null.
 */
internal object DeleteDomainConfigurationElementGrantInputValue : (GetAccessInfoQuery) -> Pair<String?, String?> {
    override fun invoke(query: GetAccessInfoQuery): Pair<String?, String?> =
        query.domainPath to query.profileCode
}
