/*
 * Wires the context feature for Spring. The configuration receives every outbound context port
 * plus the authorization facade through constructor injection, builds one use case per operation
 * around those ports, and exposes them only through a single ContextFacade bean. Every use case is
 * handed the same AuthorizationFacade instance, so access checks for all eight operations go
 * through one object. The use cases are created with plain constructors inside the bean method
 * rather than as beans of their own, so other code can reach them only through the facade.
 */
package pl.dormezo.hyperon.studio.app.context

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.context.out.port.CheckContextTypeIsUsedPort
import pl.dormezo.hyperon.studio.app.context.out.port.ClearContextPort
import pl.dormezo.hyperon.studio.app.context.out.port.CreateContextTypePort
import pl.dormezo.hyperon.studio.app.context.out.port.DeleteContextTypePort
import pl.dormezo.hyperon.studio.app.context.out.port.ExportContextPort
import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypeListPort
import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypePathsPort
import pl.dormezo.hyperon.studio.app.context.out.port.ImportContextPort
import pl.dormezo.hyperon.studio.app.context.out.port.UpdateContextTypePort
import pl.dormezo.hyperon.studio.app.context.usecases.ClearContextUseCase
import pl.dormezo.hyperon.studio.app.context.usecases.ContextFacade
import pl.dormezo.hyperon.studio.app.context.usecases.CreateContextTypeUseCase
import pl.dormezo.hyperon.studio.app.context.usecases.DefaultContextFacade
import pl.dormezo.hyperon.studio.app.context.usecases.DeleteContextTypeUseCase
import pl.dormezo.hyperon.studio.app.context.usecases.ExportContextUseCase
import pl.dormezo.hyperon.studio.app.context.usecases.GetContextTypeListUseCase
import pl.dormezo.hyperon.studio.app.context.usecases.GetContextTypePathsUseCase
import pl.dormezo.hyperon.studio.app.context.usecases.ImportContextUseCase
import pl.dormezo.hyperon.studio.app.context.usecases.UpdateContextTypeUseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

/**
 * With proxyBeanMethods set to false, Spring does not proxy this class. A direct call to
 * contextFacade() would therefore build a new facade each time; only the container's own call
 * yields the shared bean.
 */
@Configuration(proxyBeanMethods = false)
class ContextAppConfiguration(
    private val getContextTypeListPort: GetContextTypeListPort,
    private val getContextTypePathsPort: GetContextTypePathsPort,
    private val createContextTypePort: CreateContextTypePort,
    private val updateContextTypePort: UpdateContextTypePort,
    private val clearContextPort: ClearContextPort,
    private val deleteContextTypePort: DeleteContextTypePort,
    private val importContextPort: ImportContextPort,
    private val exportContextPort: ExportContextPort,
    private val checkContextTypeIsUsedPort: CheckContextTypeIsUsedPort,
    private val authorizationFacade: AuthorizationFacade,

    ) {

    /**
     * Each call constructs fresh use-case objects, so the injected ports are shared while the use
     * cases belong to this one facade instance.
     */
    @Bean
    internal fun contextFacade(): ContextFacade {
        // The list use case is the only one also given checkContextTypeIsUsedPort; the other seven
        // each take exactly their own port plus the authorization facade. Named arguments tie each
        // use case to its facade parameter, so reordering the constructor parameters of
        // DefaultContextFacade will not silently swap them.
        return DefaultContextFacade(
            getContextTypeListUseCase = GetContextTypeListUseCase(
                getContextTypeListPort = getContextTypeListPort,
                checkContextTypeIsUsedPort = checkContextTypeIsUsedPort,
                authorizationFacade = authorizationFacade,
            ),
            getContextTypePathsUseCase = GetContextTypePathsUseCase(
                getContextTypePathsPort = getContextTypePathsPort,
                authorizationFacade = authorizationFacade,
            ),
            createContextTypeUseCase = CreateContextTypeUseCase(
                createContextTypePort = createContextTypePort,
                authorizationFacade = authorizationFacade,
            ),
            updateContextTypeUseCase = UpdateContextTypeUseCase(
                updateContextTypePort = updateContextTypePort,
                authorizationFacade = authorizationFacade,
            ),
            clearContextUseCase = ClearContextUseCase(
                clearContextPort = clearContextPort,
                authorizationFacade = authorizationFacade,
            ),
            deleteContextTypeUseCase = DeleteContextTypeUseCase(
                deleteContextTypePort = deleteContextTypePort,
                authorizationFacade = authorizationFacade,
            ),
            importContextUseCase = ImportContextUseCase(
                importContextPort = importContextPort,
                authorizationFacade = authorizationFacade,
            ),
            exportContextUseCase = ExportContextUseCase(
                exportContextPort = exportContextPort,
                authorizationFacade = authorizationFacade,
            )
        )
    }

}
