/*
 * Answers a request for the configured external data source codes by delegating straight to the
 * wrapper. Nothing is read from the event, so every request returns whatever list the wrapper
 * currently supplies.
 */
package pl.dormezo.hyperon.studio.adapter.externalsource

import pl.dormezo.hyperon.studio.adapter.core.externalsource.CoreExternalDataSourceProviderWrapper
import pl.dormezo.hyperon.studio.app.dictionary.usecases.GetConfiguredExternalSourceCodeListEvent
import pl.dormezo.hyperon.studio.app.externalsource.out.port.GetConfiguredExternalSourceCodeListPort

class GetConfiguredExternalSourceCodeListAdapter(
  private val coreExternalDataSourceProviderWrapper: CoreExternalDataSourceProviderWrapper,
) : GetConfiguredExternalSourceCodeListPort {
  override fun handle(event: GetConfiguredExternalSourceCodeListEvent): List<String> {
    return coreExternalDataSourceProviderWrapper.getDataSourceCodes()
  }
}
