/*
 * Builds the context adapters as Spring beans. Each bean method wraps one or two of the injected
 * core wrappers, or the sandbox loader, in an adapter and exposes it only as its outbound port
 * type, so callers see just the port interface. Several adapters share the same wrapper instances,
 * all taken from the constructor.
 */
package pl.dormezo.hyperon.studio.adapter.context

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.persistence.sandbox.GmoSandboxLoader
import pl.dormezo.hyperon.studio.adapter.core.context.ContextInspectorWrapper
import pl.dormezo.hyperon.studio.adapter.core.context.ContextTypesDefinitionServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.context.SandboxImporterWrapper
import pl.dormezo.hyperon.studio.adapter.core.context.SandboxTypeDaoWrapper
import pl.dormezo.hyperon.studio.adapter.core.context.SandboxTypesDefinitionDaoWrapper
import pl.dormezo.hyperon.studio.app.context.out.port.CheckContextTypeIsUsedPort
import pl.dormezo.hyperon.studio.app.context.out.port.ClearContextPort
import pl.dormezo.hyperon.studio.app.context.out.port.CreateContextTypePort
import pl.dormezo.hyperon.studio.app.context.out.port.DeleteContextTypePort
import pl.dormezo.hyperon.studio.app.context.out.port.ExportContextPort
import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypeListPort
import pl.dormezo.hyperon.studio.app.context.out.port.GetContextTypePathsPort
import pl.dormezo.hyperon.studio.app.context.out.port.ImportContextPort
import pl.dormezo.hyperon.studio.app.context.out.port.UpdateContextTypePort

/**
 * Bean methods are not proxied here, so a call from one bean method to another would build a fresh
 * adapter; none of them call each other.
 */
@Configuration(proxyBeanMethods = false)
class ContextAdapterConfiguration(
    private val contextTypesDefinitionServiceWrapper: ContextTypesDefinitionServiceWrapper,
    private val contextInspectorWrapper: ContextInspectorWrapper,
    private val sandboxTypeDaoWrapper: SandboxTypeDaoWrapper,
    private val sandboxTypesDefinitionDaoWrapper: SandboxTypesDefinitionDaoWrapper,
    private val sandboxImporterWrapper: SandboxImporterWrapper,
    private val gmoSandboxLoader: GmoSandboxLoader
) {

    @Bean
    internal fun checkContextTypeIsUsedPort(): CheckContextTypeIsUsedPort =
        CheckContextTypeIsUsedAdapter(contextTypesDefinitionServiceWrapper)

    @Bean
    internal fun clearContextPort(): ClearContextPort = ClearContextAdapter(contextTypesDefinitionServiceWrapper)

    /**
     * Create and update both need the type DAO wrapper and the types definition DAO wrapper.
     */
    @Bean
    internal fun createContextTypePort(): CreateContextTypePort =
        CreateContextTypeAdapter(sandboxTypeDaoWrapper, sandboxTypesDefinitionDaoWrapper)

    @Bean
    internal fun updateContextTypePort(): UpdateContextTypePort =
        UpdateContextTypeAdapter(sandboxTypeDaoWrapper, sandboxTypesDefinitionDaoWrapper)

    /**
     * Deletion combines the definitions service with the context inspector, unlike the check and
     * clear ports, which take the definitions service alone.
     */
    @Bean
    internal fun deleteContextTypePort(): DeleteContextTypePort =
        DeleteContextTypeAdapter(contextTypesDefinitionServiceWrapper, contextInspectorWrapper)

    /**
     * The two read ports go through the type DAO wrapper only.
     */
    @Bean
    internal fun getContextTypeListPort(): GetContextTypeListPort = GetContextTypeListAdapter(sandboxTypeDaoWrapper)

    @Bean
    internal fun getContextTypePathsPort(): GetContextTypePathsPort = GetContextTypePathsAdapter(sandboxTypeDaoWrapper)

    /**
     * Export uses the injected GmoSandboxLoader directly, while import goes through the importer
     * wrapper.
     */
    @Bean
    internal fun exportContextPort(): ExportContextPort = ExportContextAdapter(gmoSandboxLoader)

    @Bean
    internal fun importContextPort(): ImportContextPort = ImportContextAdapter(sandboxImporterWrapper)
}
