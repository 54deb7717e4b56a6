/*
 * Returns Unit for every GetAccessInfoQuery, so the result carries no data.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal val ExtractDecisionTablesGrantInputValue: (GetAccessInfoQuery) -> Unit = { }
