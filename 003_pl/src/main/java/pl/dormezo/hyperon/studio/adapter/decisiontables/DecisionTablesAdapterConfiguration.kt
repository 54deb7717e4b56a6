/*
 * Wires the decision-table outbound ports to their adapter implementations as Spring beans. The
 * lower-level wrappers arrive as nullable constructor properties, and each bean method asserts
 * only the ones it needs with requireNotNull. A missing dependency therefore surfaces when that
 * particular bean is created, as an IllegalArgumentException, rather than when the configuration
 * itself is built. The importer and Excel exporter adapters are beans defined here too, and they
 * reach the port beans through method parameters. The nested Builder assembles an instance by hand
 * through chained setters and leaves every dependency it has no setter for as null.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.adapter.core.common.MpServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ExcelZipFileParameterServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParamCacheManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParamSha1ServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterExcelDataExtractorWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterExcelImportFacadeWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.PerspectiveProviderWrapper
import pl.dormezo.hyperon.studio.adapter.core.matrix.MpCrudService2Wrapper
import pl.dormezo.hyperon.studio.adapter.core.tag.TagServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionElementDaoWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.adapter.matrix.CopyMatrixWrapper
import pl.dormezo.hyperon.studio.adapter.tag.TagService
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.CountDecisionTablesPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.CreateDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.DeleteDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.DuplicateDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExistDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExportDecisionTableListPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExportDecisionTableToXlsxPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExportHistoricalDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExtractDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetCachedDecisionTableAccessCategoriesPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableExtractedDataPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableHistoryPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableListPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetHistoricalDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ImportXlsxDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ImportZipDecisionTablesPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.OpenDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.RenameDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.RestoreHistoricalDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.UpdateDecisionTablePort
import pl.dormezo.hyperon.studio.app.dictionary.DictionaryFacade

/**
 * Decision tables common dependencies.
 */
@Configuration(proxyBeanMethods = false)
class DecisionTablesAdapterConfiguration(
    private val parameterManagerWrapper: ParameterManagerWrapper?,
    private val mpServiceWrapper: MpServiceWrapper?,
    private val workSessionElementDaoWrapper: WorkSessionElementDaoWrapper?,
    private val dictionaryFacade: DictionaryFacade?,
    private val workSessionServiceWrapper: WorkSessionServiceWrapper?,
    private val tagService: TagService?,
    private val paramCacheManagerWrapper: ParamCacheManagerWrapper?,
    private val mpCrudService2Wrapper: MpCrudService2Wrapper?,
    private val paramSha1ServiceWrapper: ParamSha1ServiceWrapper?,
    private val copyMatrixWrapper: CopyMatrixWrapper?,
    private var perspectiveProviderWrapper: PerspectiveProviderWrapper?,
) {

    /**
     * Needs seven wrappers, more than any other bean here. Builder.build always passes null for
     * mpCrudService2Wrapper, copyMatrixWrapper and paramCacheManagerWrapper, so calling this on a
     * Builder-made instance throws IllegalArgumentException at the first of those checks.
     */
    @Bean
    internal fun restoreHistoricalDecisionTablePort(): RestoreHistoricalDecisionTablePort = RestoreHistoricalDecisionTableAdapter(
        parameterManagerWrapper = requireNotNull(parameterManagerWrapper),
        workSessionElementDaoWrapper = requireNotNull(workSessionElementDaoWrapper),
        mpServiceWrapper = requireNotNull(mpServiceWrapper),
        mpCrudService2Wrapper = requireNotNull(mpCrudService2Wrapper),
        copyMatrixWrapper = requireNotNull(copyMatrixWrapper),
        paramCacheManagerWrapper = requireNotNull(paramCacheManagerWrapper),
        paramSha1ServiceWrapper = requireNotNull(paramSha1ServiceWrapper)
    )

    /**
     * Depends on parameterManagerWrapper alone. On an instance where only that property is set,
     * this bean can still be created while most multi-dependency beans fail.
     */
    @Bean
    internal fun getDecisionTablePort(): GetDecisionTablePort = GetDecisionTableAdapter(
        requireNotNull(parameterManagerWrapper)
    )

    /**
     * Creation needs both the parameter manager and the tag service. If either is null,
     * requireNotNull throws before the adapter constructor runs.
     */
    @Bean
    internal fun createDecisionTablePort(): CreateDecisionTablePort = CreateDecisionTableAdapter(
        parameterManagerWrapper = requireNotNull(parameterManagerWrapper),
        tagService = requireNotNull(tagService)
    )

    @Bean
    internal fun openDecisionTablePort(): OpenDecisionTablePort = OpenDecisionTableAdapter(
        requireNotNull(parameterManagerWrapper)
    )

    /**
     * The adapter's parameter named parameterManagerAdapter receives the parameterManagerWrapper
     * property. The name differs, but it is the same object every other bean gets.
     */
    @Bean
    internal fun getDecisionTableListPort(): GetDecisionTableListPort = GetDecisionTableListAdapter(
        mpServiceWrapper = requireNotNull(mpServiceWrapper),
        parameterManagerAdapter = requireNotNull(parameterManagerWrapper)
    )

    /**
     * Uses only mpServiceWrapper, so it is the one port bean here that can be built while
     * parameterManagerWrapper is null.
     */
    @Bean
    internal fun countDecisionTablesPort(): CountDecisionTablesPort = CountDecisionTablesAdapter(
        mpServiceWrapper = requireNotNull(mpServiceWrapper)
    )

    /**
     * The importer is injected by Spring from the decisionTableXlsxImporterAdapter bean below. It
     * does not come from a constructor property, so no null check is needed.
     */
    @Bean
    internal fun importXlsxDecisionTablePort(
        decisionTableXlsxImporterAdapter: DecisionTableXlsxImporterAdapter
    ): ImportXlsxDecisionTablePort = ImportXlsxDecisionTableAdapter(
        decisionTableXlsxImporterAdapter = decisionTableXlsxImporterAdapter
    )

    /**
     * The exporter parameter is the shared ExcelParameterExporterAdapter bean. Because
     * proxyBeanMethods is false, calling excelParameterExporterAdapter() directly here would build
     * a separate instance instead of reusing the container's.
     */
    @Bean
    internal fun exportDecisionTablesPort(
        excelParameterExporterAdapter: ExcelParameterExporterAdapter
    ): ExportDecisionTableListPort = ExportDecisionTableListAdapter(
        parameterManagerWrapper = requireNotNull(parameterManagerWrapper),
        excelParameterExporterAdapter = excelParameterExporterAdapter
    )

    @Bean
    internal fun renameDecisionTablePort(): RenameDecisionTablePort = RenameDecisionTableAdapter(
        requireNotNull(parameterManagerWrapper)
    )

    @Bean
    internal fun getDecisionTableExtractedDataAdapter(): GetDecisionTableExtractedDataPort = GetDecisionTableExtractedDataAdapter(
        parameterManagerWrapper = requireNotNull(parameterManagerWrapper),
        mpServiceWrapper = requireNotNull(mpServiceWrapper)
    )

    /**
     * Besides the parameter manager, it needs tagService and workSessionServiceWrapper. All three
     * can be supplied through Builder setters.
     */
    @Bean
    internal fun updateDecisionTablePort(): UpdateDecisionTablePort = UpdateDecisionTableAdapter(
        parameterManagerWrapper = requireNotNull(parameterManagerWrapper),
        tagService = requireNotNull(tagService),
        workSessionServiceWrapper = requireNotNull(workSessionServiceWrapper)
    )

    /**
     * Reads perspectiveProviderWrapper from the constructor property. The export bean further down
     * receives it as an injected parameter instead.
     */
    @Bean
    internal fun getDecisionTableHistoryPort(): GetDecisionTableHistoryPort = GetDecisionTableHistoryAdapter(
        workSessionElementDaoWrapper = requireNotNull(workSessionElementDaoWrapper),
        perspectiveProviderWrapper = requireNotNull(perspectiveProviderWrapper),
        paramSha1ServiceWrapper = requireNotNull(paramSha1ServiceWrapper)
    )

    /**
     * The parameterManagerWrapper property is passed under the adapter's parameter name
     * parameterManager. Four non-null dependencies are required.
     */
    @Bean
    internal fun getHistoricalDecisionTablePort(): GetHistoricalDecisionTablePort = GetHistoricalDecisionTableAdapter(
        mpServiceWrapper = requireNotNull(mpServiceWrapper),
        parameterManager = requireNotNull(parameterManagerWrapper),
        workSessionServiceWrapper = requireNotNull(workSessionServiceWrapper),
        perspectiveProviderWrapper = requireNotNull(perspectiveProviderWrapper)
    )

    /**
     * The perspectiveProviderWrapper parameter shadows the constructor property of the same name.
     * This bean therefore takes Spring's bean directly and is unaffected if the property is null.
     */
    @Bean
    internal fun exportDecisionTablePort(
        perspectiveProviderWrapper: PerspectiveProviderWrapper,
        excelParameterExporterAdapter: ExcelParameterExporterAdapter
    ): ExportDecisionTableToXlsxPort = ExportDecisionTableToXlsxAdapter(
        perspectiveProviderWrapper = perspectiveProviderWrapper,
        excelParameterExporterAdapter = excelParameterExporterAdapter
    )

    /**
     * Shares the same exporter bean as the list and xlsx export ports. Only
     * parameterManagerWrapper is checked for null.
     */
    @Bean
    internal fun exportHistoricalDecisionTablePort(
        excelParameterExporterAdapter: ExcelParameterExporterAdapter
    ): ExportHistoricalDecisionTablePort = ExportHistoricalDecisionTableAdapter(
        parameterManagerWrapper = requireNotNull(parameterManagerWrapper),
        excelParameterExporterAdapter = excelParameterExporterAdapter
    )

    @Bean
    internal fun extractDecisionTablePort(): ExtractDecisionTablePort = ExtractDecisionTableAdapter(
        parameterManagerWrapper = requireNotNull(parameterManagerWrapper)
    )

    @Bean
    internal fun deleteDecisionTablePort(): DeleteDecisionTablePort = DeleteDecisionTableAdapter(
        requireNotNull(parameterManagerWrapper)
    )

    /**
     * The zip importer comes from the decisionTableZipImporterAdapter bean below. The parameter
     * name decisionTableZipImporterAdapter is mapped onto the adapter's
     * decisionTablesZipImporterAdapter argument.
     */
    @Bean
    internal fun importDecisionTableFromZipPort(
        decisionTableZipImporterAdapter: DecisionTablesZipImporterAdapter
    ): ImportZipDecisionTablesPort = ImportZipDecisionTablesAdapter(
        decisionTablesZipImporterAdapter = decisionTableZipImporterAdapter
    )

    /**
     * Built purely from injected parameters, so it never touches the nullable properties. It
     * shares the ParameterExcelDataExtractorWrapper bean with the xlsx importer.
     */
    @Bean
    fun decisionTableZipImporterAdapter(
        excelZipFileParameterServiceWrapper: ExcelZipFileParameterServiceWrapper,
        parameterExcelDataExtractorWrapper: ParameterExcelDataExtractorWrapper,
    ): DecisionTablesZipImporterAdapter = DecisionTablesZipImporterAdapter(
        excelZipFileParameterServiceWrapper = excelZipFileParameterServiceWrapper,
        parameterExcelDataExtractorWrapper = parameterExcelDataExtractorWrapper
    )

    /**
     * Like the zip importer, it needs no constructor property. Its output feeds
     * importXlsxDecisionTablePort through parameter injection.
     */
    @Bean
    fun decisionTableXlsxImporterAdapter(
        parameterExcelImportFacadeWrapper: ParameterExcelImportFacadeWrapper,
        parameterExcelDataExtractorWrapper: ParameterExcelDataExtractorWrapper
    ): DecisionTableXlsxImporterAdapter = DecisionTableXlsxImporterAdapter(
        parameterExcelImportFacadeWrapper = parameterExcelImportFacadeWrapper,
        parameterExcelDataExtractorWrapper = parameterExcelDataExtractorWrapper
    )

    @Bean
    fun duplicateDecisionTableAdapter(): DuplicateDecisionTablePort = DuplicateDecisionTableAdapter(
        requireNotNull(parameterManagerWrapper)
    )

    /**
     * Every Excel export port in this configuration receives this single bean. It requires
     * mpServiceWrapper to be non-null when created.
     */
    @Bean
    fun excelParameterExporterAdapter(): ExcelParameterExporterAdapter = ExcelParameterExporterAdapter(
        requireNotNull(mpServiceWrapper)
    )

    /**
     * Needs paramCacheManagerWrapper, which Builder.build always sets to null. A Builder-made
     * instance therefore cannot produce this port.
     */
    @Bean
    fun getCachedDecisionTableAccessCategoriesPort(): GetCachedDecisionTableAccessCategoriesPort = GetCachedDecisionTableAccessCategoriesAdapter(
        paramCacheManagerWrapper = requireNotNull(paramCacheManagerWrapper),
    )

    /**
     * The parameter manager is the only dependency. A null value throws IllegalArgumentException
     * during bean creation.
     */
    @Bean
    fun existDecisionTablePort(): ExistDecisionTablePort =
        ExistDecisionTableAdapter(requireNotNull(parameterManagerWrapper))

    /**
     * Collects dependencies for constructing the configuration outside component scanning. Every
     * property defaults to null, so Builder() with no arguments is valid. Being a data class, it
     * also gets equals, hashCode and copy over all ten properties.
     */
    data class Builder(
        var parameterManagerWrapper: ParameterManagerWrapper? = null,
        var mpServiceAdapter: MpServiceWrapper? = null,
        var decisionTableXlsxImporterAdapter: DecisionTableXlsxImporterAdapter? = null,
        var workSessionElementDaoWrapper: WorkSessionElementDaoWrapper? = null,
        var decisionTablesZipImporterAdapter: DecisionTablesZipImporterAdapter? = null,
        var tagServiceWrapper: TagServiceWrapper? = null,
        var workSessionServiceWrapper: WorkSessionServiceWrapper? = null,
        var tagService: TagService? = null,
        var perspectiveProviderWrapper: PerspectiveProviderWrapper? = null,
        var paramSha1ServiceWrapper: ParamSha1ServiceWrapper? = null,
    ) {

        // Each setter stores its argument and returns this Builder through apply, so calls chain
        // in any order. A repeated call keeps the last value.
        fun parameterManagerWrapper(parameterManagerWrapper: ParameterManagerWrapper) = apply {
            this.parameterManagerWrapper = parameterManagerWrapper
        }

        // Writes to the property mpServiceAdapter, which build later passes as the configuration's
        // mpServiceWrapper.
        fun mpServiceWrapper(mpServiceAdapter: MpServiceWrapper) = apply {
            this.mpServiceAdapter = mpServiceAdapter
        }

        // Supplies the DAO wrapper used by the history and restore beans.
        fun workSessionElementDaoWrapper(workSessionElementDaoWrapper: WorkSessionElementDaoWrapper) = apply {
            this.workSessionElementDaoWrapper = workSessionElementDaoWrapper
        }

        // Stores the xlsx importer on the Builder under the same name.
        fun decisionTableXlsxImporterAdapter(decisionTableXlsxImporterAdapter: DecisionTableXlsxImporterAdapter) =
            apply {
                this.decisionTableXlsxImporterAdapter = decisionTableXlsxImporterAdapter
            }

        // The setter name uses decisionTable in the singular, while the property it fills is named
        // decisionTablesZipImporterAdapter.
        fun decisionTableZipImporterAdapter(decisionTablesZipImporterAdapter: DecisionTablesZipImporterAdapter) =
            apply {
                this.decisionTablesZipImporterAdapter = decisionTablesZipImporterAdapter
            }

        // Supplies the TagService needed by the create and update beans.
        fun tagService(tagService: TagService) = apply {
            this.tagService = tagService
        }

        // Supplies the work-session service needed by the update and historical-read beans.
        fun workSessionServiceWrapper(workSessionServiceWrapper: WorkSessionServiceWrapper) = apply {
            this.workSessionServiceWrapper = workSessionServiceWrapper
        }

        // Despite the setter name perspectiveProviderAdapter, it fills the
        // perspectiveProviderWrapper property.
        fun perspectiveProviderAdapter(perspectiveProviderWrapper: PerspectiveProviderWrapper) = apply {
            this.perspectiveProviderWrapper = perspectiveProviderWrapper
        }

        // Supplies the SHA-1 service wrapper read by the history and restore beans.
        fun paramSha1ServiceWrapper(paramSha1ServiceWrapper: ParamSha1ServiceWrapper) = apply {
            this.paramSha1ServiceWrapper = paramSha1ServiceWrapper
        }

        // Never fails itself, because the constructor accepts nulls, so missing dependencies only
        // show up when a bean method runs. For example,
        // Builder().parameterManagerWrapper(p).build() can produce getDecisionTablePort(). On that
        // same instance, countDecisionTablesPort() throws because mpServiceAdapter was never set.
        // dictionaryFacade, mpCrudService2Wrapper, paramCacheManagerWrapper and copyMatrixWrapper
        // are always null here.
        fun build() = DecisionTablesAdapterConfiguration(
            parameterManagerWrapper = parameterManagerWrapper,
            mpServiceWrapper = mpServiceAdapter,
            workSessionElementDaoWrapper = workSessionElementDaoWrapper,
            dictionaryFacade = null,
            workSessionServiceWrapper = workSessionServiceWrapper,
            tagService = tagService,
            mpCrudService2Wrapper = null,
            paramCacheManagerWrapper = null,
            paramSha1ServiceWrapper = paramSha1ServiceWrapper,
            copyMatrixWrapper = null,
            perspectiveProviderWrapper = perspectiveProviderWrapper,
        )

    }
}
