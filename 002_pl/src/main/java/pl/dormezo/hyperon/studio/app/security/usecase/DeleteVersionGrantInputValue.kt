package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Input value for the delete version grant: the query's profile code.
 *
 */
internal object DeleteVersionGrantInputValue : (GetAccessInfoQuery) -> String? {
    /**
     * Returns profileCode as is; null is passed on, not replaced or rejected.
     */
    override fun invoke(query: GetAccessInfoQuery): String? = query.profileCode
}
