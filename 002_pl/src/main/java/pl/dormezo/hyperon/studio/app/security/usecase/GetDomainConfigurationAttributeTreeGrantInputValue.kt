/*
 * Returns only the query's profileCode, passing a null profileCode through as null.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal val GetDomainConfigurationAttributeTreeGrantInputValue: (GetAccessInfoQuery) -> String? = { it.profileCode }
