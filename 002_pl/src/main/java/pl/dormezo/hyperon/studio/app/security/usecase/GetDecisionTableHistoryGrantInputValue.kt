/*
 * Returns Unit for every query; no part of GetAccessInfoQuery is consulted.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal val GetDecisionTableHistoryGrantInputValue: (GetAccessInfoQuery) -> Unit = { }
