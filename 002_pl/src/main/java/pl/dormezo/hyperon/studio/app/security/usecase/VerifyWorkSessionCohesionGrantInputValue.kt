/*
 * Returns the query's workSessionId as the input value, or null when the query carries none.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

internal object VerifyWorkSessionCohesionGrantInputValue : (GetAccessInfoQuery) -> Int? {
    override fun invoke(source: GetAccessInfoQuery): Int? {
        return source.workSessionId
    }
}
