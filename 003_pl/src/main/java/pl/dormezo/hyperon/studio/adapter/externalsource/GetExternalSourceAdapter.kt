/*
 * Loads one parameter by its code and profile code through the wrapper and copies the parameter's
 * external-source settings into an ExternalSource value.
 */
package pl.dormezo.hyperon.studio.adapter.externalsource

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.app.externalsource.out.port.GetExternalSourceEvent
import pl.dormezo.hyperon.studio.app.externalsource.out.port.GetExternalSourcePort
import pl.dormezo.hyperon.studio.domain.decisiontables.ExternalSource

class GetExternalSourceAdapter(
  private val parameterManagerWrapper: ParameterManagerWrapper,
) : GetExternalSourcePort {

  override fun handle(event: GetExternalSourceEvent): ExternalSource {
    val parameter = parameterManagerWrapper.get(event.code, event.profileCode)
    val externalInMemQuery = parameter.externalInMemQuery
    val externalNonMemQuery = parameter.externalNonMemQuery
    // A null data source and a null auto-refresh period are turned into empty strings, so
    // ExternalSource always receives non-null text for them, while both query fields are passed
    // through unchanged.
    val externalDataSource = parameter.externalDataSource ?: ""
    val autoRefresh = parameter.isAutoRefresh
    val autoRefreshPeriod = parameter.autoRefreshPeriod ?: ""

    return ExternalSource(
      externalInMemQuery,
      externalNonMemQuery,
      externalDataSource,
      autoRefresh,
      autoRefreshPeriod,
    )
  }
}
