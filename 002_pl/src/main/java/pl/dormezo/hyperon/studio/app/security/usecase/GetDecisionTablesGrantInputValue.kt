/*
 * Takes any GetAccessInfoQuery and produces Unit, leaving all its fields unread.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal val GetDecisionTablesGrantInputValue: (GetAccessInfoQuery) -> Unit = { }
