/*
 * Exposes the codes of the provider's external data sources as a Kotlin List, which toList copies
 * on each call.
 */
package pl.dormezo.hyperon.studio.adapter.core.externalsource

import pl.dormezo.hyperon.common.external.CoreExternalDataSourceProvider

class CoreExternalDataSourceProviderWrapper(
    private val coreExternalDataSourceProvider: CoreExternalDataSourceProvider
) {
    fun getDataSourceCodes(): List<String> {
        return coreExternalDataSourceProvider.dataSourceCodes.toList()
    }
}
