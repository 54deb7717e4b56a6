/*
 * Yields the query's nullable profileCode, while ClearContextGrantCheck takes a non-null String,
 * so a null result needs handling first.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal object ClearContextGrantInputValue : (GetAccessInfoQuery) -> String? {
    override operator fun invoke(it: GetAccessInfoQuery): String? = it.profileCode
}
