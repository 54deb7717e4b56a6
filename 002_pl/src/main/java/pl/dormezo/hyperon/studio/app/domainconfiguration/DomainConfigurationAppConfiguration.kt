/*
 * Wires the domain-configuration application layer into Spring. The outbound ports and the
 * authorization facade arrive through the constructor, and one bean method turns them into
 * use-case objects and packs all of them into a single DefaultDomainConfigurationFacade, which is
 * exposed as DomainConfigurationFacade. Every use case receives the same AuthorizationFacade
 * instance next to its port. Most use cases take one port. The element-header creation and element
 * deletion use cases also take a read port, so GetDomainConfigurationCollectionDetailsPort ends up
 * shared by two use cases.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CloneDomainConfigurationElementPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CreateDomainConfigurationElementHeaderPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CreateDomainConfigurationElementReferencePort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.DeleteDomainConfigurationElementPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.DeleteDomainConfigurationElementReferencePort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.DeleteDomainConfigurationPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.ExportDomainConfigurationPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationAttributeTreePort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationCollectionDetailsPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationCopyableElementsPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationElementDetailsPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationElementPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationReferableElementsPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationTreePort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.ImportDomainConfigurationPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.UpdateDomainConfigurationElementHeaderPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.UpdateDomainConfigurationElementPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.VerifyImportDomainConfigurationPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.CloneDomainConfigurationElementUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.CreateDomainConfigurationElementHeaderUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.CreateDomainConfigurationElementReferenceUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.DeleteDomainConfigurationElementReferenceUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.DeleteDomainConfigurationElementUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.DeleteDomainConfigurationUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.ExportDomainConfigurationUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.GetDomainConfigurationAttributeTreeUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.GetDomainConfigurationCollectionDetailsUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.GetDomainConfigurationCopyableElementsUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.GetDomainConfigurationElementDetailsUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.GetDomainConfigurationReferableElementsUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.GetDomainConfigurationTreeUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.ImportDomainConfigurationUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.UpdateDomainConfigurationElementHeaderUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.UpdateDomainConfigurationElementUseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.usecase.VerifyImportDomainConfigurationUseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

/**
 * With proxyBeanMethods = false, Spring does not proxy bean methods. A direct call to
 * domainConfigurationFacade() from code would therefore build a fresh facade with new use cases
 * instead of returning the container's singleton, so only the container should call it. The class
 * keeps no state beyond the injected collaborators. All constructor parameters are non-nullable,
 * so a missing port bean or a missing AuthorizationFacade bean makes context startup fail.
 */
@Configuration(proxyBeanMethods = false)
class DomainConfigurationAppConfiguration(
        private val deleteDomainConfigurationPort: DeleteDomainConfigurationPort,
        private val getDomainConfigurationTreePort: GetDomainConfigurationTreePort,
        private val getDomainConfigurationAttributeTreePort: GetDomainConfigurationAttributeTreePort,
        private val getDomainConfigurationCollectionDetailsPort: GetDomainConfigurationCollectionDetailsPort,
        private val getDomainConfigurationElementDetailsPort: GetDomainConfigurationElementDetailsPort,
        private val getDomainConfigurationReferableElementsPort: GetDomainConfigurationReferableElementsPort,
        private val getDomainConfigurationCopyableElementsPort: GetDomainConfigurationCopyableElementsPort,
        private val updateDomainConfigurationElementPort: UpdateDomainConfigurationElementPort,
        private val exportDomainConfigurationPort: ExportDomainConfigurationPort,
        private val importDomainConfigurationPort: ImportDomainConfigurationPort,
        private val createDomainConfigurationElementHeaderPort: CreateDomainConfigurationElementHeaderPort,
        private val updateDomainConfigurationElementHeaderPort: UpdateDomainConfigurationElementHeaderPort,
        private val createDomainConfigurationElementReferencePort: CreateDomainConfigurationElementReferencePort,
        private val deleteDomainConfigurationElementReferencePort: DeleteDomainConfigurationElementReferencePort,
        private val deleteDomainConfigurationElementPort: DeleteDomainConfigurationElementPort,
        private val getDomainConfigurationElementPort: GetDomainConfigurationElementPort,
        private val cloneDomainConfigurationElementPort: CloneDomainConfigurationElementPort,
        private val verifyImportDomainConfigurationPort: VerifyImportDomainConfigurationPort,
        private val authorizationFacade: AuthorizationFacade,
) {
    // The declared return type is the interface, so other beans see only DomainConfigurationFacade
    // and its superinterface. The concrete DefaultDomainConfigurationFacade and the use-case
    // objects are plain constructions here, not registered beans, and they live only inside this
    // facade. The method is internal, yet Spring still finds and invokes it through reflection.
    @Bean
    internal fun domainConfigurationFacade(): DomainConfigurationFacade {
        // The arguments are positional, so their order has to follow the parameter list of
        // DefaultDomainConfigurationFacade's constructor, and any reordering here must change
        // together with that constructor. CreateDomainConfigurationElementHeaderUseCase receives
        // the collection-details port besides its create port.
        // DeleteDomainConfigurationElementUseCase receives GetDomainConfigurationElementPort
        // besides its delete port, and this is the only use of that injected port. Import and
        // import verification are built as two separate use cases, each on its own port.
        return DefaultDomainConfigurationFacade(
                GetDomainConfigurationTreeUseCase(getDomainConfigurationTreePort, authorizationFacade),
                GetDomainConfigurationAttributeTreeUseCase(getDomainConfigurationAttributeTreePort, authorizationFacade),
                GetDomainConfigurationCollectionDetailsUseCase(getDomainConfigurationCollectionDetailsPort, authorizationFacade),
                GetDomainConfigurationElementDetailsUseCase(getDomainConfigurationElementDetailsPort, authorizationFacade),
                GetDomainConfigurationReferableElementsUseCase(getDomainConfigurationReferableElementsPort, authorizationFacade),
                GetDomainConfigurationCopyableElementsUseCase(getDomainConfigurationCopyableElementsPort, authorizationFacade),
                CreateDomainConfigurationElementHeaderUseCase(createDomainConfigurationElementHeaderPort, getDomainConfigurationCollectionDetailsPort, authorizationFacade),
                CreateDomainConfigurationElementReferenceUseCase(createDomainConfigurationElementReferencePort, authorizationFacade),
                DeleteDomainConfigurationElementReferenceUseCase(deleteDomainConfigurationElementReferencePort, authorizationFacade),
                UpdateDomainConfigurationElementHeaderUseCase(updateDomainConfigurationElementHeaderPort, authorizationFacade),
                UpdateDomainConfigurationElementUseCase(updateDomainConfigurationElementPort, authorizationFacade),
                CloneDomainConfigurationElementUseCase(cloneDomainConfigurationElementPort, authorizationFacade),
                DeleteDomainConfigurationUseCase(deleteDomainConfigurationPort, authorizationFacade),
                DeleteDomainConfigurationElementUseCase(deleteDomainConfigurationElementPort, getDomainConfigurationElementPort, authorizationFacade),
                ExportDomainConfigurationUseCase(exportDomainConfigurationPort, authorizationFacade),
                ImportDomainConfigurationUseCase(importDomainConfigurationPort, authorizationFacade),
                VerifyImportDomainConfigurationUseCase(verifyImportDomainConfigurationPort, authorizationFacade)
        );
    }
}
