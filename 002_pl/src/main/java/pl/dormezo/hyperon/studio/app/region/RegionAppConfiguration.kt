/*
 * Wires the region feature's application layer into Spring. The container supplies the outbound
 * ports and shared services through the constructor. A single bean method builds one use case per
 * operation on regions, versions and timelines, then hands them all to a DefaultRegionFacade that
 * is exposed as the RegionFacade bean. Every use case receives the same AuthorizationFacade. Only
 * the region and version delete use cases also get the work-session ports, and they share the
 * label message factory with the import use case.
 */
package pl.dormezo.hyperon.studio.app.region

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.region.out.port.AddTimelinePort
import pl.dormezo.hyperon.studio.app.region.out.port.AttachToRegionPort
import pl.dormezo.hyperon.studio.app.region.out.port.CloneVersionPort
import pl.dormezo.hyperon.studio.app.region.out.port.CreateRegionPort
import pl.dormezo.hyperon.studio.app.region.out.port.DeleteRegionPort
import pl.dormezo.hyperon.studio.app.region.out.port.DeleteTimelinePort
import pl.dormezo.hyperon.studio.app.region.out.port.DeleteVersionPort
import pl.dormezo.hyperon.studio.app.region.out.port.DetachFromRegionPort
import pl.dormezo.hyperon.studio.app.region.out.port.ExportRegionPort
import pl.dormezo.hyperon.studio.app.region.out.port.GetRegionListPort
import pl.dormezo.hyperon.studio.app.region.out.port.GetRegionPort
import pl.dormezo.hyperon.studio.app.region.out.port.ImportRegionPort
import pl.dormezo.hyperon.studio.app.region.out.port.UpdateRegionPort
import pl.dormezo.hyperon.studio.app.region.out.port.UpdateVersionPort
import pl.dormezo.hyperon.studio.app.region.usecase.AddTimelineUseCase
import pl.dormezo.hyperon.studio.app.region.usecase.AttachToRegionUseCase
import pl.dormezo.hyperon.studio.app.region.usecase.CloneVersionUseCase
import pl.dormezo.hyperon.studio.app.region.usecase.CreateRegionUseCase
import pl.dormezo.hyperon.studio.app.region.usecase.DefaultRegionFacade
import pl.dormezo.hyperon.studio.app.region.usecase.DeleteRegionUseCase
import pl.dormezo.hyperon.studio.app.region.usecase.DeleteTimelineUseCase
import pl.dormezo.hyperon.studio.app.region.usecase.DeleteVersionUseCase
import pl.dormezo.hyperon.studio.app.region.usecase.DetachFromRegionUseCase
import pl.dormezo.hyperon.studio.app.region.usecase.ExportRegionUseCase
import pl.dormezo.hyperon.studio.app.region.usecase.GetRegionListUseCase
import pl.dormezo.hyperon.studio.app.region.usecase.GetRegionUseCase
import pl.dormezo.hyperon.studio.app.region.usecase.ImportRegionUseCase
import pl.dormezo.hyperon.studio.app.region.usecase.RegionFacade
import pl.dormezo.hyperon.studio.app.region.usecase.UpdateRegionUseCase
import pl.dormezo.hyperon.studio.app.region.usecase.UpdateVersionUseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.userversion.out.port.GetUserVersionsPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetActiveWorkSessionPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.PublishWorkSessionPort

/**
 * With proxyBeanMethods set to false, Spring does not subclass this class, so calling
 * regionVersionFacade() directly from code would build a fresh facade with new use cases instead
 * of returning the container's instance. No bean method here calls another, so nothing relies on
 * that proxying. Each constructor parameter must resolve to a single bean of its type when the
 * context starts, or startup fails. Because they are declared with val, the parameters are also
 * public properties of this configuration.
 */
@Configuration(proxyBeanMethods = false)
class RegionAppConfiguration(
    val getRegionPort: GetRegionPort,
    val getRegionListPort: GetRegionListPort,
    val attachToRegionVersionsPort: AttachToRegionPort,
    val detachRegionPort: DetachFromRegionPort,
    val deleteRegionPort: DeleteRegionPort,
    val getActiveWorkSessionPort: GetActiveWorkSessionPort,
    val publishWorkSessionPort: PublishWorkSessionPort,
    val updateRegionPort: UpdateRegionPort,
    val createRegionPort: CreateRegionPort,
    val deleteVersionPort: DeleteVersionPort,
    val updateVersionPort: UpdateVersionPort,
    val cloneVersionPort: CloneVersionPort,
    val exportRegionPort: ExportRegionPort,
    val importRegionPort: ImportRegionPort,
    val deleteTimelinePort: DeleteTimelinePort,
    val addTimelinePort: AddTimelinePort,
    val getUserVersionsPort: GetUserVersionsPort,
    val labelMessageFactory: LabelMessageFactory,
    val authorizationFacade: AuthorizationFacade,
) {

    /**
     * Builds fourteen use cases and passes them to DefaultRegionFacade by position, so their order
     * must follow that constructor's parameter order. Under the default singleton scope the
     * container calls this method once, so the use cases are created once and live only inside
     * that facade; none is registered as a bean of its own. getUserVersionsPort goes only to the
     * two read use cases, GetRegionUseCase and GetRegionListUseCase. getActiveWorkSessionPort and
     * publishWorkSessionPort go only to DeleteRegionUseCase and DeleteVersionUseCase. The field
     * detachRegionPort is passed under the parameter name detachFromRegionPort. The return type is
     * RegionFacade, so injection points that ask for RegionFacade receive this object.
     */
    @Bean
    internal fun regionVersionFacade(): RegionFacade = DefaultRegionFacade(
        GetRegionUseCase(
            getRegionPort = getRegionPort,
            getUserVersionsPort = getUserVersionsPort,
            authorizationFacade = authorizationFacade,
        ),
        GetRegionListUseCase(
            getRegionListPort = getRegionListPort,
            getUserVersionsPort = getUserVersionsPort,
            authorizationFacade = authorizationFacade,
        ),
        AttachToRegionUseCase(
            attachToRegionVersionsPort = attachToRegionVersionsPort,
            authorizationFacade = authorizationFacade,
        ),
        DetachFromRegionUseCase(
            detachFromRegionPort = detachRegionPort,
            authorizationFacade = authorizationFacade,
        ),
        CreateRegionUseCase(
            createRegionPort = createRegionPort,
            authorizationFacade = authorizationFacade,
        ),
        DeleteRegionUseCase(
            deleteRegionPort = deleteRegionPort,
            getActiveWorkSessionPort = getActiveWorkSessionPort,
            publishWorkSessionPort = publishWorkSessionPort,
            labelMessageFactory = labelMessageFactory,
            authorizationFacade = authorizationFacade,
        ),
        UpdateRegionUseCase(
            updateRegionPort = updateRegionPort,
            authorizationFacade = authorizationFacade,
        ),
        ExportRegionUseCase(
            exportRegionPort = exportRegionPort,
            authorizationFacade = authorizationFacade,
        ),
        ImportRegionUseCase(
            importRegionPort = importRegionPort,
            labelMessageFactory = labelMessageFactory,
            authorizationFacade = authorizationFacade,
        ),
        CloneVersionUseCase(
            cloneVersionPort = cloneVersionPort,
            authorizationFacade = authorizationFacade,
        ),
        DeleteVersionUseCase(
            deleteVersionPort = deleteVersionPort,
            getActiveWorkSessionPort = getActiveWorkSessionPort,
            publishWorkSessionPort = publishWorkSessionPort,
            labelMessageFactory = labelMessageFactory,
            authorizationFacade = authorizationFacade,
        ),
        UpdateVersionUseCase(
            updateVersionPort = updateVersionPort,
            authorizationFacade = authorizationFacade,
        ),
        AddTimelineUseCase(
            addTimelinePort = addTimelinePort,
            authorizationFacade = authorizationFacade,
        ),
        DeleteTimelineUseCase(
            deleteTimelinePort = deleteTimelinePort,
            authorizationFacade = authorizationFacade,
        )
    )
}
