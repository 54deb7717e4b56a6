/*
 * Spring configuration that exposes the domain-type adapters as beans behind their port
 * interfaces, giving each adapter only the service wrappers it uses. Most adapters share
 * DomainTypeServiceWrapper. The update adapter also gets DomainElementServiceWrapper, and the
 * export adapter gets only DomainExportImportServiceWrapper.
 */
package pl.dormezo.hyperon.studio.adapter.hdomain

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainElementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.hdomain.DomainExportImportServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.hdomain.DomainTypeServiceWrapper
import pl.dormezo.hyperon.studio.app.hdomain.`in`.port.DeleteAllDomainTypesPort
import pl.dormezo.hyperon.studio.app.hdomain.`in`.port.DeleteDomainTypePort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.CreateDomainTypePort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.ExportDomainDefinitionPort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.GetDomainDefinitionPort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.UpdateDomainTypePort

@Configuration
open class DomainAdapterConfiguration(
    private val domainTypeServiceWrapper: DomainTypeServiceWrapper,
    private val domainExportImportServiceWrapper: DomainExportImportServiceWrapper,
    private val domainElementServiceWrapper: DomainElementServiceWrapper,
) {

    /**
     * All bean methods except the export one are internal, so Kotlin code outside this module
     * cannot call them directly, while Spring still registers each result as a bean of its port
     * type.
     */
    @Bean
    internal open fun getDomainDefinition(): GetDomainDefinitionPort = GetDomainDefinitionAdapter(domainTypeServiceWrapper)

    @Bean
    internal open fun createDomainType(): CreateDomainTypePort = CreateDomainTypeAdapter(domainTypeServiceWrapper)

    @Bean
    internal open fun updateDomainType(): UpdateDomainTypePort = UpdateDomainTypeAdapter(domainTypeServiceWrapper, domainElementServiceWrapper)

    @Bean
    internal open fun deleteDomainDefinition(): DeleteDomainTypePort = DeleteDomainTypeAdapter(domainTypeServiceWrapper)

    @Bean
    internal open fun deleteAllDomainTypes(): DeleteAllDomainTypesPort = DeleteAllDomainTypesAdapter(domainTypeServiceWrapper)

    @Bean
    open fun exportDomainDefinitionAdapter(): ExportDomainDefinitionPort = ExportDomainDefinitionAdapter(domainExportImportServiceWrapper)
}
