/*
 * Accepts a GetAccessInfoQuery, reads nothing from it and returns Unit.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal val GetContextTypesGrantInputValue: (GetAccessInfoQuery) -> Unit = { }
