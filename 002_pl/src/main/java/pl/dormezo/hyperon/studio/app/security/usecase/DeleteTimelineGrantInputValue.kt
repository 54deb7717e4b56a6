package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Input value for the delete timeline grant: the query's profile code.
 *
 */
internal object DeleteTimelineGrantInputValue : (GetAccessInfoQuery) -> String? {
    /**
     * Passes profileCode through unchanged; a null code stays null, never defaulted.
     */
    override fun invoke(query: GetAccessInfoQuery): String? = query.profileCode
}
