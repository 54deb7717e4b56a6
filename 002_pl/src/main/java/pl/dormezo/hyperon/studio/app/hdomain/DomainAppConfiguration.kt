/*
 * Sets up the domain-type feature for Spring. The class receives one port for each operation, plus
 * the authorization facade, through its constructor. From these it builds a single DomainFacade
 * bean. Each use case is created by hand with its port and the shared authorization facade, so the
 * use cases are not beans and only the facade is exposed. A call enters the facade, goes to the
 * matching use case and leaves through that use case's port.
 */
package pl.dormezo.hyperon.studio.app.hdomain

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.hdomain.`in`.port.DeleteAllDomainTypesPort
import pl.dormezo.hyperon.studio.app.hdomain.`in`.port.DeleteDomainTypePort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.CreateDomainTypePort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.ExportDomainDefinitionPort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.GetDomainDefinitionPort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.ImportDomainDefinitionPort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.UpdateDomainTypePort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.VerifyImportDomainDefinitionPort
import pl.dormezo.hyperon.studio.app.hdomain.usecases.CreateDomainTypeUseCase
import pl.dormezo.hyperon.studio.app.hdomain.usecases.DefaultDomainFacade
import pl.dormezo.hyperon.studio.app.hdomain.usecases.DeleteAllDomainTypesUseCase
import pl.dormezo.hyperon.studio.app.hdomain.usecases.DeleteDomainTypeUseCase
import pl.dormezo.hyperon.studio.app.hdomain.usecases.DomainFacade
import pl.dormezo.hyperon.studio.app.hdomain.usecases.ExportDomainDefinitionUseCase
import pl.dormezo.hyperon.studio.app.hdomain.usecases.GetDomainDefinitionUseCase
import pl.dormezo.hyperon.studio.app.hdomain.usecases.ImportDomainDefinitionUseCase
import pl.dormezo.hyperon.studio.app.hdomain.usecases.UpdateDomainTypeUseCase
import pl.dormezo.hyperon.studio.app.hdomain.usecases.VerifyImportDomainDefinitionUseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

/**
 * With proxyBeanMethods = false, Spring does not intercept the bean methods. A direct call to
 * domainFacade() from code would build a new facade with new use cases instead of returning the
 * container's instance, so get the facade by injection.
 */
@Configuration(proxyBeanMethods = false)
internal class DomainAppConfiguration(
    private val deleteDomainDefinitionPort: DeleteDomainTypePort,
    private val getDomainDefinitionPort: GetDomainDefinitionPort,
    private val createDomainTypePort: CreateDomainTypePort,
    private val updateDomainTypePort: UpdateDomainTypePort,
    private val deleteManyDomainTypesDefinitionPort: DeleteAllDomainTypesPort,
    private val exportDomainDefinitionPort: ExportDomainDefinitionPort,
    private val importDomainDefinitionPort: ImportDomainDefinitionPort,
    private val verifyImportDomainDefinitionPort: VerifyImportDomainDefinitionPort,
    private val authorizationFacade: AuthorizationFacade,
) {
    /**
     * All eight use cases are built in one expression and share the same authorizationFacade
     * instance. Named arguments link each use case to its facade parameter. Trace ports by their
     * types, not their names: deleteDomainDefinitionPort is the DeleteDomainTypePort for
     * DeleteDomainTypeUseCase, and deleteManyDomainTypesDefinitionPort is the
     * DeleteAllDomainTypesPort for DeleteAllDomainTypesUseCase.
     */
    @Bean
    internal fun domainFacade(): DomainFacade =
        DefaultDomainFacade(
            getDomainDefinitionUseCase = GetDomainDefinitionUseCase(getDomainDefinitionPort, authorizationFacade),
            exportDomainDefinitionUseCase = ExportDomainDefinitionUseCase(
                exportDomainDefinitionPort,
                authorizationFacade,
            ),
            createDomainTypeUseCase = CreateDomainTypeUseCase(createDomainTypePort, authorizationFacade),
            updateDomainTypeUseCase = UpdateDomainTypeUseCase(updateDomainTypePort, authorizationFacade),
            deleteDomainTypeUseCase = DeleteDomainTypeUseCase(deleteDomainDefinitionPort, authorizationFacade),
            deleteManyDomainTypeUseCase = DeleteAllDomainTypesUseCase(
                deleteManyDomainTypesDefinitionPort,
                authorizationFacade,
            ),
            importDomainDefinitionUseCase = ImportDomainDefinitionUseCase(
                importDomainDefinitionPort,
                authorizationFacade,
            ),
            verifyImportDomainDefinitionUseCase = VerifyImportDomainDefinitionUseCase(
                verifyImportDomainDefinitionPort,
                authorizationFacade,
            ),
        )
}
