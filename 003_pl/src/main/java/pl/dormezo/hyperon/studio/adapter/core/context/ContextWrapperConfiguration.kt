/*
 * Builds the sandbox-side beans: wrappers around the type DAO, the types-definition DAO and the
 * importer, plus a GmoSandboxLoader that reads through a GmoSandboxDao on the DataSource. All four
 * dependencies are nullable. Each wrapper method checks its own dependency with requireNotNull, so
 * a missing one only shows up when that bean is created. The nested Builder lets the configuration
 * be built by hand outside Spring.
 */
package pl.dormezo.hyperon.studio.adapter.core.context

import pl.dormezo.hyperon.persistence.sandbox.GmoSandboxDao
import pl.dormezo.hyperon.persistence.sandbox.GmoSandboxLoader
import javax.sql.DataSource
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.dao.sandbox.model.SandboxTypeDao
import pl.dormezo.mpp.dao.sandbox.model.SandboxTypesDefinitionDao
import pl.dormezo.mpp.mp.service.sxtd.importer.SandboxImporter

/**
 * @param sandboxTypeDao - bean from mpp dependency,
 * @param sandboxTypesDefinitionDao - bean from mpp dependency,
 * @param sandboxImporter - bean from mpp dependency,
 */
@Configuration(proxyBeanMethods = false)
class ContextWrapperConfiguration(
    val sandboxTypeDao: SandboxTypeDao?,
    val sandboxTypesDefinitionDao: SandboxTypesDefinitionDao?,
    val dataSource: DataSource?,
    val sandboxImporter: SandboxImporter?
) {

    /**
     * If no SandboxTypeDao was injected, this throws IllegalArgumentException at creation.
     */
    @Bean
    internal fun sandboxTypeDaoWrapper(): SandboxTypeDaoWrapper = SandboxTypeDaoWrapper(requireNotNull(sandboxTypeDao))

    @Bean
    internal fun sandboxTypesDefinitionDaoWrapper(): SandboxTypesDefinitionDaoWrapper =
        SandboxTypesDefinitionDaoWrapper(requireNotNull(sandboxTypesDefinitionDao))

    /**
     * Each call builds a new GmoSandboxDao around dataSource, and Spring calls it once for the
     * singleton.
     */
    @Bean
    internal fun gmoSandboxLoader(): GmoSandboxLoader =
        GmoSandboxLoader(GmoSandboxDao(dataSource))

    @Bean
    internal fun sandboxImporterWrapper(): SandboxImporterWrapper =
        SandboxImporterWrapper(requireNotNull(sandboxImporter))

    /**
     * This builder is mutable. Any field left unset goes in as null, and requireNotNull in the
     * matching wrapper bean method then throws.
     */
    data class Builder(
        var sandboxTypeDao: SandboxTypeDao? = null,
        var sandboxTypesDefinitionDao: SandboxTypesDefinitionDao? = null,
        var dataSource: DataSource? = null,
        var sandboxImporter: SandboxImporter? = null
    ) {
        // Each setter returns the builder through apply, so calls can be chained.
        fun sandboxTypeDao(sandboxTypeDao: SandboxTypeDao) = apply { this.sandboxTypeDao = sandboxTypeDao }
        fun sandboxTypesDefinitionDao(sandboxTypesDefinitionDao: SandboxTypesDefinitionDao) =
            apply { this.sandboxTypesDefinitionDao = sandboxTypesDefinitionDao }

        fun sandboxImporter(sandboxImporter: SandboxImporter) = apply { this.sandboxImporter = sandboxImporter }

        // build copies the current field references, so later changes to the builder do not affect
        // a configuration that is already built.
        fun build(): ContextWrapperConfiguration {
            return ContextWrapperConfiguration(
                this.sandboxTypeDao,
                this.sandboxTypesDefinitionDao,
                this.dataSource,
                this.sandboxImporter
            )
        }
    }

}
