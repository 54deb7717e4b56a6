package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Input value for the export domain configuration grant: the query's profile code.
 *
 */
internal object ExportDomainConfigurationGrantInputValue : (GetAccessInfoQuery) -> String? {
    /**
     * Hands back profileCode unchanged, including null when the query has none.
     */
    override fun invoke(query: GetAccessInfoQuery): String? = query.profileCode
}
