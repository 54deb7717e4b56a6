/*
 * Ignores every field of the incoming GetAccessInfoQuery and always returns Unit.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal val ExportTestCaseGrantInputValue: (GetAccessInfoQuery) -> Unit = { }
