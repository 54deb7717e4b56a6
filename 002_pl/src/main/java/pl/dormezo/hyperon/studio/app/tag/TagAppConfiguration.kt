/*
 * Spring configuration that assembles the tag application layer. Spring injects each outbound tag
 * port, the authorization facade and the label message factory through the constructor. The
 * configuration builds one use case per tag operation around them and bundles all eight into a
 * single TagFacade bean. Every use case gets the authorization facade alongside its port, and only
 * the import use case also gets the label message factory.
 */
package pl.dormezo.hyperon.studio.app.tag

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.tag.`in`.usecase.CreateTagUseCase
import pl.dormezo.hyperon.studio.app.tag.`in`.usecase.DefaultTagFacade
import pl.dormezo.hyperon.studio.app.tag.`in`.usecase.DeleteTagUseCase
import pl.dormezo.hyperon.studio.app.tag.`in`.usecase.ExportTagListUseCase
import pl.dormezo.hyperon.studio.app.tag.`in`.usecase.GetAvailableTagsUseCase
import pl.dormezo.hyperon.studio.app.tag.`in`.usecase.GetTagListUseCase
import pl.dormezo.hyperon.studio.app.tag.`in`.usecase.ImportTagListUseCase
import pl.dormezo.hyperon.studio.app.tag.`in`.usecase.SetTagsUseCase
import pl.dormezo.hyperon.studio.app.tag.`in`.usecase.TagFacade
import pl.dormezo.hyperon.studio.app.tag.`in`.usecase.UpdateTagUseCase
import pl.dormezo.hyperon.studio.app.tag.out.port.CreateTagPort
import pl.dormezo.hyperon.studio.app.tag.out.port.DeleteTagPort
import pl.dormezo.hyperon.studio.app.tag.out.port.ExportTagListPort
import pl.dormezo.hyperon.studio.app.tag.out.port.GetAvailableTagsPort
import pl.dormezo.hyperon.studio.app.tag.out.port.GetTagListPort
import pl.dormezo.hyperon.studio.app.tag.out.port.ImportTagPort
import pl.dormezo.hyperon.studio.app.tag.out.port.SetTagsPort
import pl.dormezo.hyperon.studio.app.tag.out.port.UpdateTagPort

@Configuration(proxyBeanMethods = false)
internal class TagAppConfiguration(
    private val labelMessageFactory: LabelMessageFactory,
    private val getTagListPort: GetTagListPort,
    private val getAvailableTagsPort: GetAvailableTagsPort,
    private val createTagPort: CreateTagPort,
    private val updateTagPort: UpdateTagPort,
    private val exportTagListPort: ExportTagListPort,
    private val deleteTagPort: DeleteTagPort,
    private val importTagPort: ImportTagPort,
    private val setTagsPort: SetTagsPort,
    private val authorizationFacade: AuthorizationFacade
) {

    @Bean
    internal fun tagsFacade(): TagFacade {
        // The use cases are created once per facade and passed by position, so this order must
        // follow DefaultTagFacade's constructor parameters.
        return DefaultTagFacade(
            GetTagListUseCase(getTagListPort, authorizationFacade),
            GetAvailableTagsUseCase(getAvailableTagsPort, authorizationFacade),
            CreateTagUseCase(createTagPort, authorizationFacade),
            UpdateTagUseCase(updateTagPort, authorizationFacade),
            ExportTagListUseCase(exportTagListPort, authorizationFacade),
            DeleteTagUseCase(deleteTagPort, authorizationFacade),
            ImportTagListUseCase(importTagPort, labelMessageFactory, authorizationFacade),
            SetTagsUseCase(setTagsPort, authorizationFacade)
        )
    }

}
