/*
 * Returns the query's profileCode as is, which may be null.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal val GetDomainDefinitionGrantInputValue: (GetAccessInfoQuery) -> String? = { it.profileCode }
