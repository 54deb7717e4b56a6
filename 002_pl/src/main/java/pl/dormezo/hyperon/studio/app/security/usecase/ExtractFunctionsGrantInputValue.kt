/*
 * Ignores the GetAccessInfoQuery argument entirely and yields Unit for any input.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal val ExtractFunctionsGrantInputValue: (GetAccessInfoQuery) -> Unit = { }
