/*
 * Picks the query's profileCode, which may be null, as the input value for the user version grant.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal object ChangeUserVersionGrantInputValue : (GetAccessInfoQuery) -> String? {
    override operator fun invoke(it: GetAccessInfoQuery): String? = it.profileCode
}
