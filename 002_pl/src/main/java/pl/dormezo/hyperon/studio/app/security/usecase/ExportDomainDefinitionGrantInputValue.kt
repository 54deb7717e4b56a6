package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Input value for the export domain definition grant: the query's profile code.
 *
 */
private object ExportDomainDefinitionGrantInputValue : (GetAccessInfoQuery) -> String? {
    /**
     * Returns the query's profileCode directly; a null code is returned as null.
     */
    override fun invoke(query: GetAccessInfoQuery): String? = query.profileCode
}
