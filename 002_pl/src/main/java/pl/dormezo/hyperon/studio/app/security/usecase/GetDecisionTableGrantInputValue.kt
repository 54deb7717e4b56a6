/*
 * Yields Unit regardless of the GetAccessInfoQuery passed in, reading no field.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal val GetDecisionTableGrantInputValue: (GetAccessInfoQuery) -> Unit = { }
