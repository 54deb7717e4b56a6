/*
 * Extracts profileCode alone from the query; a missing value comes back as null.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal val GetDomainConfigurationCollectionDetailsGrantInputValue: (GetAccessInfoQuery) -> String? = { it.profileCode }
