/*
 * Builds the snapshot application layer as Spring beans from ports injected into the constructor.
 * One bean holds the post-import root creation service. The other is a SnapshotFacade that bundles
 * the export, import, history and lock-release use cases. Because proxyBeanMethods is false, @Bean
 * methods are not intercepted. The service therefore reaches the facade as a method parameter, not
 * through a direct call.
 */
package pl.dormezo.hyperon.studio.app.snapshot

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.context.out.port.CreateContextTypePort
import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypeListPort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.CreateDomainTypePort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.GetDomainDefinitionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ExportSnapshotPort
import pl.dormezo.hyperon.studio.app.snapshot.out.port.GetSnapshotHistoryPort
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ImportSnapshotPort
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ReleaseImportSnapshotLockPort
import pl.dormezo.hyperon.studio.app.snapshot.usecases.DefaultSnapshotFacade
import pl.dormezo.hyperon.studio.app.snapshot.usecases.ExportSnapshotUseCase
import pl.dormezo.hyperon.studio.app.snapshot.usecases.GetSnapshotHistoryUseCase
import pl.dormezo.hyperon.studio.app.snapshot.usecases.ImportSnapshotUseCase
import pl.dormezo.hyperon.studio.app.snapshot.usecases.ReleaseSnapshotImportLockUseCase
import pl.dormezo.hyperon.studio.app.snapshot.usecases.SnapshotFacade

@Configuration(proxyBeanMethods = false)
class SnapshotAppConfiguration(
    private val exportSnapshotPort: ExportSnapshotPort,
    private val importSnapshotPort: ImportSnapshotPort,
    private val getSnapshotHistoryPort: GetSnapshotHistoryPort,
    private val authorizationFacade: AuthorizationFacade,
    private val createDomainTypePort: CreateDomainTypePort,
    private val createContextTypePort: CreateContextTypePort,
    private val getDomainDefinitionPort: GetDomainDefinitionPort,
    private val getContextTypeListPort: GetContextTypeListPort,
    private val releaseImportSnapshotLockPort: ReleaseImportSnapshotLockPort,
) {

    /**
     * Only the two create ports and the two lookup ports are needed here. The export, import and
     * history ports go to the facade.
     */
    @Bean
    internal fun postImportSnapshotService() = PostImportSnapshotService(
        createDomainTypePort,
        createContextTypePort,
        getDomainDefinitionPort,
        getContextTypeListPort
    )

    /**
     * Taking the service as a parameter makes the import use case use the Spring-managed bean. A
     * direct call to postImportSnapshotService() here would build a separate instance, since this
     * configuration is not proxied.
     */
    @Bean
    internal fun snapshotFacade(postImportSnapshotService: PostImportSnapshotService): SnapshotFacade {
        // The use cases are created inline and are not beans themselves, so they exist only inside
        // this facade. AuthorizationFacade is shared by the import and lock-release use cases.
        return DefaultSnapshotFacade(
            exportSnapshotUseCase = ExportSnapshotUseCase(exportSnapshotPort),
            importSnapshotUseCase = ImportSnapshotUseCase(
                importSnapshotPort = importSnapshotPort,
                authorizationFacade = authorizationFacade,
                postImportSnapshotService = postImportSnapshotService
            ),
            getSnapshotHistoryUseCase = GetSnapshotHistoryUseCase(getSnapshotHistoryPort),
            releaseSnapshotImportLockUseCase = ReleaseSnapshotImportLockUseCase(
                releaseImportSnapshotLockPort = releaseImportSnapshotLockPort,
                authorizationFacade = authorizationFacade
            )
        )
    }
}
