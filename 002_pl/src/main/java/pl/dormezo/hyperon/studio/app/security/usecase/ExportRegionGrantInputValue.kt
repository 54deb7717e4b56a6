package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Input value for the export region grant: the query's profile code.
 *
 */
internal object ExportRegionGrantInputValue : (GetAccessInfoQuery) -> String? {
    /**
     * Passes profileCode straight through; null stays null, with no fallback value.
     */
    override fun invoke(query: GetAccessInfoQuery): String? = query.profileCode
}
