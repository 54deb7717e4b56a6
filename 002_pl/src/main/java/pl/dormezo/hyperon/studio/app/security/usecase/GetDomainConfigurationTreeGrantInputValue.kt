/*
 * Yields just profileCode from the query, with null passed through unchanged.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal val GetDomainConfigurationTreeGrantInputValue: (GetAccessInfoQuery) -> String? = { it.profileCode }
