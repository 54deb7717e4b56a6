/*
 * Returns the query's profileCode, which may be null, whereas CreateContextTypeGrantCheck accepts
 * only a non-null String.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal object CreateContextTypeGrantInputValue : (GetAccessInfoQuery) -> String? {
    override operator fun invoke(it: GetAccessInfoQuery): String? = it.profileCode
}
