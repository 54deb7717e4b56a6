/*
 * Registers the tag adapters as Spring beans, each built from dependencies injected into the
 * constructor. Every constructor dependency is nullable and defaults to null. Each bean method
 * passes the dependencies it uses through requireNotNull, so a missing one fails only when that
 * particular bean is created, with an IllegalArgumentException. TagService and
 * AvailableTagsProvider are injected like the wrappers rather than built here. The nested Builder
 * creates the configuration by hand from just three of its dependencies.
 */
package pl.dormezo.hyperon.studio.adapter.tag

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.adapter.core.common.MpServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainprofile.DomainProfileServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.FunctionManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.PerspectiveProviderWrapper
import pl.dormezo.hyperon.studio.adapter.core.tag.TagImportFacadeWrapper
import pl.dormezo.hyperon.studio.adapter.core.tag.TagServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.adapter.region.RegionVersionsProvider
import pl.dormezo.hyperon.studio.adapter.tag.export.TagExcelCreator
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.tag.out.port.DeleteTagPort
import pl.dormezo.hyperon.studio.app.tag.out.port.GetAvailableTagsPort
import pl.dormezo.hyperon.studio.app.tag.out.port.ImportTagPort
import pl.dormezo.hyperon.studio.app.tag.out.port.SetTagsPort

@Configuration(proxyBeanMethods = false)
class TagAdaptersConfiguration(
    private val tagServiceWrapper: TagServiceWrapper? = null,
    private val labelMessageFactory: LabelMessageFactory? = null,
    private val mpServiceWrapper: MpServiceWrapper? = null,
    private val domainProfileServiceWrapper: DomainProfileServiceWrapper? = null,
    private val tagImportFacadeWrapper: TagImportFacadeWrapper? = null,
    private val functionManagerWrapper: FunctionManagerWrapper? = null,
    private val perspectiveProviderWrapper: PerspectiveProviderWrapper? = null,
    private val workSessionServiceWrapper: WorkSessionServiceWrapper? = null,
    private val parameterManagerWrapper: ParameterManagerWrapper? = null,
    private val regionVersionsProvider: RegionVersionsProvider? = null,
    private val tagService: TagService? = null,
    private val availableTagsProvider: AvailableTagsProvider? = null
) {

    /**
     * The return type is inferred, so this bean, like the create, update and export ones, is
     * exposed under its concrete adapter class rather than a port interface.
     */
    @Bean
    internal fun getTagListPort() = GetTagListAdapter(requireNotNull(tagServiceWrapper))

    @Bean
    internal fun getAvailableTagsPort(): GetAvailableTagsPort = GetAvailableTagsAdapter(requireNotNull(availableTagsProvider))

    @Bean
    internal fun createTagPort() = CreateTagAdapter(requireNotNull(tagServiceWrapper))

    @Bean
    internal fun updateTagPort() = UpdateTagAdapter(requireNotNull(tagServiceWrapper))

    /**
     * With proxyBeanMethods disabled, the tagExcelCreator() call runs the method directly and
     * builds a second TagExcelCreator, separate from the one registered as a bean.
     */
    @Bean
    internal fun exportTagListPort() = ExportTagListAdapter(requireNotNull(tagServiceWrapper), tagExcelCreator())

    @Bean
    internal fun tagExcelCreator() = TagExcelCreator(requireNotNull(labelMessageFactory))

    /**
     * Creating this bean fails if any of its three wrappers was not supplied.
     */
    @Bean
    internal fun deleteTagPort(): DeleteTagPort = DeleteTagAdapter(requireNotNull(tagServiceWrapper),
        requireNotNull(mpServiceWrapper),
        requireNotNull(domainProfileServiceWrapper))

    @Bean
    internal fun setTagsAdapter(): SetTagsPort = SetTagsAdapter(requireNotNull(tagService),
        requireNotNull(functionManagerWrapper),
        requireNotNull(parameterManagerWrapper),
        requireNotNull(perspectiveProviderWrapper),
        requireNotNull(workSessionServiceWrapper),
        requireNotNull(regionVersionsProvider))

    @Bean
    internal fun importTagPort(): ImportTagPort = ImportTagAdapter(requireNotNull(tagImportFacadeWrapper))

    /**
     * Mutable holder for the three dependencies it can set; each setter stores its argument and
     * returns the same Builder so calls can be chained.
     */
    data class Builder(var tagServiceWrapper: TagServiceWrapper? = null,
                       var mpServiceWrapper: MpServiceWrapper? = null,
                       var tagImportFacadeWrapper: TagImportFacadeWrapper? = null) {

        fun tagServiceAdapter(tagServiceWrapper: TagServiceWrapper): Builder {
            this.tagServiceWrapper = tagServiceWrapper
            return this
        }

        fun mpServiceAdapter(mpServiceWrapper: MpServiceWrapper): Builder {
            this.mpServiceWrapper = mpServiceWrapper
            return this
        }

        fun tagImportFacadeAdapter(tagImportFacadeWrapper: TagImportFacadeWrapper): Builder {
            this.tagImportFacadeWrapper = tagImportFacadeWrapper
            return this
        }

        // All other dependencies stay null, so the built configuration can make only the tag list,
        // create, update and import beans; the others, including export, throw from
        // requireNotNull.
        fun build() = TagAdaptersConfiguration(tagServiceWrapper = tagServiceWrapper,
            mpServiceWrapper = mpServiceWrapper,
            tagImportFacadeWrapper = tagImportFacadeWrapper)
    }

}
