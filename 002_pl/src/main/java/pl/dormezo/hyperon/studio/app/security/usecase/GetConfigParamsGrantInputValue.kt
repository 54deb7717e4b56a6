/*
 * Maps any GetAccessInfoQuery to Unit without looking at its fields.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal val GetConfigParamsGrantInputValue: (GetAccessInfoQuery) -> Unit = { }
