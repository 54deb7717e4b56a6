/*
 * Maps the query to its profileCode, which may be null, for the domain configuration element
 * header creation grant.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal object CreateDomainConfigurationElementHeaderGrantInputValue : (GetAccessInfoQuery) -> String? {
    override operator fun invoke(it: GetAccessInfoQuery): String? = it.profileCode
}
