/*
 * Yields Unit for any GetAccessInfoQuery; the query's contents never affect the result.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal val ExportUsersGrantInputValue: (GetAccessInfoQuery) -> Unit = { }
