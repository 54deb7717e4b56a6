/*
 * Registers the matrix adapters as Spring beans. The CSV importer gets the import facade, the
 * Excel entry import service and the dictionary service. The CRUD wrapper gets MpCrudService2, and
 * the decode adapter needs no dependencies.
 */
package pl.dormezo.hyperon.studio.adapter.core.matrix

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.mpp.imports.parameter.ParameterImportFacade
import pl.dormezo.mpp.imports.parameter.entry.executor.ParameterEntryExcelImportService
import pl.dormezo.mpp.mp.service.DictionaryService
import pl.dormezo.mpp.mp.service.MpCrudService2

/**
 * Bean methods are not proxied, so calling one outside the container yields a fresh instance.
 */
@Configuration(proxyBeanMethods = false)
class MatrixCoreWrapperConfiguration(
    private val parameterImportFacade: ParameterImportFacade,
    private val entryExcelImportService: ParameterEntryExcelImportService,
    private val mpCrudService2: MpCrudService2,
    private val dictionaryService: DictionaryService
) {
    @Bean
    fun fromCsvMatrixImporterAdapter() = FromCsvMatrixImporterAdapter(
        parameterImportFacade, entryExcelImportService, dictionaryService
    )

    @Bean
    fun validationDecodeUtilsAdapter(): ValidationDecodeUtilsAdapter {
        return ValidationDecodeUtilsAdapter()
    }

    @Bean
    fun mpCrudService2Wrapper(): MpCrudService2Wrapper {
        return MpCrudService2Wrapper(mpCrudService2)
    }
}
