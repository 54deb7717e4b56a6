/*
 * Discards the GetAccessInfoQuery it receives and returns Unit, reading no field.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal val ExportTestCasePackageGrantInputValue: (GetAccessInfoQuery) -> Unit = { }
