/*
 * Returns domainPath first and profileCode second; either may be null and is passed through
 * unchecked.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal val GetDomainConfigurationElementDetailsGrantInputValue: (GetAccessInfoQuery) -> Pair<String?, String?> = { it.domainPath to it.profileCode }
