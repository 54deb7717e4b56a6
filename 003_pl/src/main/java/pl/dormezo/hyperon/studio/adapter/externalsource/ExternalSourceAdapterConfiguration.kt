/*
 * Spring configuration that exposes four external-source port beans, each adapter wrapping one of
 * the three nullable wrappers taken through the constructor. The wrappers are not checked when the
 * configuration is built; each bean method checks only the wrapper it needs and throws
 * IllegalArgumentException if that wrapper is null. A missing wrapper therefore surfaces when its
 * bean is created, not earlier. The nested Builder lets the same configuration be assembled by
 * hand outside the container.
 */
package pl.dormezo.hyperon.studio.adapter.externalsource

import io.oblevik.studio.adapter.externalsource.GetHistoricalExternalSourceAdapter
import io.oblevik.studio.app.externalsource.out.port.GetHistoricalExternalSourcePort
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.adapter.core.common.MpServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.externalsource.CoreExternalDataSourceProviderWrapper
import pl.dormezo.hyperon.studio.app.externalsource.out.port.GetConfiguredExternalSourceCodeListPort
import pl.dormezo.hyperon.studio.app.externalsource.out.port.GetExternalSourcePort
import pl.dormezo.hyperon.studio.app.externalsource.out.port.UpdateExternalSourcePort

/**
 * With proxyBeanMethods = false, bean methods are not intercepted, so calling one directly returns
 * a fresh adapter rather than the container's instance; none of these methods call each other.
 */
@Configuration(proxyBeanMethods = false)
class ExternalSourceAdapterConfiguration(
  private val parameterManagerWrapper: ParameterManagerWrapper?,
  private val coreExternalDataSourceProviderWrapper: CoreExternalDataSourceProviderWrapper?,
  private val mpServiceWrapper: MpServiceWrapper?,
) {

  @Bean
  internal fun getExternalSourceAdapter(): GetExternalSourcePort {
    // The same parameterManagerWrapper backs both the read adapter here and the update adapter
    // below.
    return GetExternalSourceAdapter(
      parameterManagerWrapper ?: throw IllegalArgumentException("Required value was null."),
    )
  }

  @Bean
  internal fun getHistoricalExternalSourceAdapter(): GetHistoricalExternalSourcePort {
    return GetHistoricalExternalSourceAdapter(
      mpServiceWrapper ?: throw IllegalArgumentException("Required value was null."),
    )
  }

  @Bean
  internal fun updateExternalSourceAdapter(): UpdateExternalSourcePort {
    return UpdateExternalSourceAdapter(
      parameterManagerWrapper ?: throw IllegalArgumentException("Required value was null."),
    )
  }

  @Bean
  internal fun getConfiguredExternalSourceListAdapter(): GetConfiguredExternalSourceCodeListPort {
    return GetConfiguredExternalSourceCodeListAdapter(
      coreExternalDataSourceProviderWrapper ?: throw IllegalArgumentException("Required value was null."),
    )
  }

  /**
   * Fields start as null and can be reassigned as public properties or through the fluent setters,
   * each of which returns the same builder so calls can be chained.
   */
  data class Builder(
    var parameterManagerWrapper: ParameterManagerWrapper? = null,
    var coreExternalDataSourceProviderWrapper: CoreExternalDataSourceProviderWrapper? = null,
    var mpServiceWrapper: MpServiceWrapper? = null,
  ) {
    fun parameterManagerWrapper(parameterManagerWrapper: ParameterManagerWrapper): Builder {
      this.parameterManagerWrapper = parameterManagerWrapper
      return this
    }

    fun coreExternalDataSourceProviderAdapter(coreExternalDataSourceProviderWrapper: CoreExternalDataSourceProviderWrapper): Builder {
      this.coreExternalDataSourceProviderWrapper = coreExternalDataSourceProviderWrapper
      return this
    }

    /**
     * build does no validation: a null field is passed through, and the bean method that needs it
     * throws when invoked.
     */
    fun build(): ExternalSourceAdapterConfiguration {
      return ExternalSourceAdapterConfiguration(
        parameterManagerWrapper,
        coreExternalDataSourceProviderWrapper,
        mpServiceWrapper,
      )
    }
  }
}
