/*
 * Ignores its GetAccessInfoQuery argument and yields Unit for every input.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal val GetFunctionGrantInputValue: (GetAccessInfoQuery) -> Unit = { }
