/*
 * Builds a pair from the query, with domainPath first and profileCode second, either of which may
 * be null.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal object CloneDomainConfigurationElementGrantInputValue : (GetAccessInfoQuery) -> Pair<String?, String?> {
    override operator fun invoke(it: GetAccessInfoQuery): Pair<String?, String?> = Pair(it.domainPath, it.profileCode)
}
