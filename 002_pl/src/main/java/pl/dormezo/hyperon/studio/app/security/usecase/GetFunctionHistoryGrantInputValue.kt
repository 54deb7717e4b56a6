/*
 * Maps every GetAccessInfoQuery to Unit; the query's fields are never read.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal val GetFunctionHistoryGrantInputValue: (GetAccessInfoQuery) -> Unit = { }
