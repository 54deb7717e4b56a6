/*
 * Read model returned for an external source, copied field by field from the domain object.
 */
package pl.dormezo.hyperon.studio.app.externalsource.dto

import pl.dormezo.hyperon.studio.domain.decisiontables.ExternalSource

data class GetExternalSourceResult(
    val inMemoryQuery: String?,
    val nonMemoryQuery: String?,
    val datasource: String,
    val autoRefresh: Boolean,
    val autoRefreshPeriod: String,
) {
    companion object {
        /**
         * A null refresh period from the domain object becomes an empty string because this field
         * is non-nullable here, unlike in the update command.
         */
        fun from(result: ExternalSource): GetExternalSourceResult =
            GetExternalSourceResult(
                inMemoryQuery = result.inMemoryQuery,
                nonMemoryQuery = result.nonMemoryQuery,
                datasource = result.datasource,
                autoRefresh = result.autoRefresh,
                autoRefreshPeriod = result.autoRefreshPeriod ?: "",
            )
    }
}
