/*
 * A function object that returns the query's profileCode as its input value, passing null through
 * unchanged.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal object UpdateVersionGrantInputValue : (GetAccessInfoQuery) -> String? {
    override fun invoke(source: GetAccessInfoQuery): String? {
        return source.profileCode
    }
}
