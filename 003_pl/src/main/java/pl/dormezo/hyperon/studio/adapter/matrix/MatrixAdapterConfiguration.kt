/*
 * Wires the four matrix ports to their adapters, each built from core wrappers injected into this
 * configuration. Search and count share the same two wrappers, while update and CSV import both
 * use ParameterManagerWrapper with one other wrapper each.
 */
package pl.dormezo.hyperon.studio.adapter.matrix

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.adapter.core.common.MpServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.matrix.FromCsvMatrixImporterAdapter
import pl.dormezo.hyperon.studio.adapter.core.matrix.MpCrudService2Wrapper
import pl.dormezo.hyperon.studio.app.matrix.out.port.CountMatrixPort
import pl.dormezo.hyperon.studio.app.matrix.out.port.ImportCsvMatrixPort
import pl.dormezo.hyperon.studio.app.matrix.out.port.SearchMatrixPort
import pl.dormezo.hyperon.studio.app.matrix.out.port.UpdateMatrixPort

/**
 * With proxyBeanMethods off, the bean methods are plain calls without interception. This holds
 * here because no bean method calls another, and Spring calls each one when it creates that port's
 * bean.
 */
@Configuration(proxyBeanMethods = false)
class MatrixAdapterConfiguration(
    private val mpServiceWrapper: MpServiceWrapper,
    private val parameterManagerWrapper: ParameterManagerWrapper,
    private val mpCrudService2Wrapper: MpCrudService2Wrapper,
    private val fromCsvMatrixImporterAdapter: FromCsvMatrixImporterAdapter
) {

    @Bean
    internal fun countMatrixPort(): CountMatrixPort = CountMatrixAdapter(mpServiceWrapper, parameterManagerWrapper)

    @Bean
    internal fun searchMatrixPort(): SearchMatrixPort = SearchMatrixAdapter(mpServiceWrapper, parameterManagerWrapper)

    @Bean
    internal fun updateMatrixPort(): UpdateMatrixPort = UpdateMatrixAdapter(parameterManagerWrapper, mpCrudService2Wrapper)

    @Bean
    internal fun importCsvMatrixPort(): ImportCsvMatrixPort = ImportCsvMatrixAdapter(parameterManagerWrapper, fromCsvMatrixImporterAdapter)
}
