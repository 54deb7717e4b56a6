/*
 * Spring configuration that turns decision table services into beans wrapped in thin adapter
 * classes. Five services arrive through the constructor and are wrapped as they are. The Excel
 * import pieces are instead taken as bean method parameters, so Spring resolves each of them per
 * bean. The ExcelZipFileParameterService built here is exposed under its interface type, which
 * lets excelZipFileParameterServiceWrapper receive it through injection rather than by calling the
 * method directly.
 */
package pl.dormezo.hyperon.studio.adapter.core.decisiontables

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.adapter.matrix.CopyMatrixWrapper
import pl.dormezo.mpp.imports.parameter.excel.ExcelZipFileParameterService
import pl.dormezo.mpp.imports.parameter.excel.ExcelZipFileParameterServiceImpl
import pl.dormezo.mpp.imports.parameter.excel.ParameterExcelDataExtractor
import pl.dormezo.mpp.imports.parameter.excel.ParameterExcelImportFacade
import pl.dormezo.mpp.mp.manager.ParamCacheManager
import pl.dormezo.mpp.mp.service.MpCrudService2
import pl.dormezo.mpp.mp.service.ParameterManager
import pl.dormezo.mpp.mp.service.job.digest.ParamSha1Service
import pl.dormezo.mpp.mp.service.parameter.alias.MasterExistenceChecker
import pl.dormezo.mpp.mp.tordetra.proxy.ParamService

/**
 * Exposes wrappers around decision table services as beans.
 */
@Configuration
class DecisionTablesWrapperConfiguration(
    private val parameterManager: ParameterManager,
    private val paramCacheManager: ParamCacheManager,
    private val paramService: ParamService,
    private val paramSha1Service: ParamSha1Service,
    private val mpCrudService2: MpCrudService2
) {

    @Bean
    fun parameterManagerWrapper() = ParameterManagerWrapper(parameterManager)

    /**
     * Builds the implementation from the import facade and the master existence checker. Because
     * the return type is the interface, other beans ask for ExcelZipFileParameterService and never
     * the concrete class.
     */
    @Bean
    fun excelZipFileParameterService(
        parameterExcelImportFacade: ParameterExcelImportFacade,
        masterExistenceChecker: MasterExistenceChecker,
    ): ExcelZipFileParameterService = ExcelZipFileParameterServiceImpl(parameterExcelImportFacade, masterExistenceChecker)

    /**
     * Spring supplies the service argument by type, so the bean defined above can fill it.
     */
    @Bean
    fun excelZipFileParameterServiceWrapper(excelZipFileParameterService: ExcelZipFileParameterService) =
        ExcelZipFileParameterServiceWrapper(excelZipFileParameterService)

    @Bean
    fun parameterExcelDataExtractorWrapper(parameterExcelDataExtractor: ParameterExcelDataExtractor) =
        ParameterExcelDataExtractorWrapper(parameterExcelDataExtractor)

    @Bean
    fun parameterExcelImportFacadeWrapper(parameterExcelImportFacade: ParameterExcelImportFacade) =
        ParameterExcelImportFacadeWrapper(parameterExcelImportFacade)

    /**
     * These wrappers share the constructor-injected instances, and the parameter manager is also
     * handed to copyMatrixWrapper.
     */
    @Bean
    fun paramCacheManagerWrapper() = ParamCacheManagerWrapper(paramCacheManager)

    @Bean
    fun paramServiceWrapper() = ParamServiceWrapper(paramService)

    @Bean
    fun paramSha1ServiceWrapper() = ParamSha1ServiceWrapper(paramSha1Service)

    /**
     * This is the only bean here that combines two services, parameterManager and mpCrudService2,
     * and its class lives in the matrix package.
     */
    @Bean
    fun copyMatrixWrapper() = CopyMatrixWrapper(parameterManager, mpCrudService2)

}
