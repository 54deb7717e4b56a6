/*
 * Carries an external source definition to the client, copying each field of the facade result one
 * to one.
 */
package pl.dormezo.hyperon.studio.app.externalsource.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.externalsource.dto.GetExternalSourceResult

data class GetExternalSourceResponse(
    val inMemoryQuery: String?,
    val nonMemoryQuery: String?,
    val datasource: String,
    val autoRefresh: Boolean,
    val autoRefreshPeriod: String
){
    companion object {
        /**
         * The copy is positional, and both queries are Strings, so swapping their order would
         * still compile.
         */
        fun from(result: GetExternalSourceResult) = GetExternalSourceResponse(
            result.inMemoryQuery,
            result.nonMemoryQuery,
            result.datasource,
            result.autoRefresh,
            result.autoRefreshPeriod
        )
    }
}
