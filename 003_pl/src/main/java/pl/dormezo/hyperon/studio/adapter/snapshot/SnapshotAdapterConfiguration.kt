/*
 * Spring configuration that builds the four snapshot port adapters from the core wrappers and the
 * security provider it receives by constructor injection. The import and release adapters get the
 * same lock service wrapper. The export adapter gets a configuration factory built here over the
 * tag DAO wrapper.
 */
package pl.dormezo.hyperon.studio.adapter.snapshot

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.adapter.core.common.TagManagementDaoWrapper
import pl.dormezo.hyperon.studio.adapter.core.snapshot.ImportHistoryServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.snapshot.ImportSnapshotLockServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.snapshot.SnapshotFacadeWrapper
import pl.dormezo.hyperon.studio.app.security.SecurityProvider
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ExportSnapshotPort
import pl.dormezo.hyperon.studio.app.snapshot.out.port.GetSnapshotHistoryPort
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ImportSnapshotPort
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ReleaseImportSnapshotLockPort

/**
 * With proxyBeanMethods = false, bean methods are not intercepted, so a call from one to another
 * would create a second instance instead of returning the bean. None of these methods calls
 * another.
 */
@Configuration(proxyBeanMethods = false)
class SnapshotAdapterConfiguration(
    private val snapshotFacadeWrapper: SnapshotFacadeWrapper,
    private val importSnapshotLockServiceWrapper: ImportSnapshotLockServiceWrapper,
    private val importHistoryServiceWrapper: ImportHistoryServiceWrapper,
    private val tagManagementDaoWrapper: TagManagementDaoWrapper,
    private val securityProvider: SecurityProvider
) {

    /**
     * The ExportSnapshotConfigurationFactory is built inline and is not itself a bean.
     */
    @Bean
    internal fun exportSnapshotPort(): ExportSnapshotPort =
        ExportSnapshotAdapter(snapshotFacadeWrapper, ExportSnapshotConfigurationFactory(tagManagementDaoWrapper))

    /**
     * The security provider is needed only by the import adapter.
     */
    @Bean
    internal fun importSnapshotPort(): ImportSnapshotPort =
        ImportSnapshotAdapter(snapshotFacadeWrapper, importSnapshotLockServiceWrapper, securityProvider)

    @Bean
    internal fun getSnapshotHistoryPort(): GetSnapshotHistoryPort = GetSnapshotHistoryAdapter(importHistoryServiceWrapper)

    /**
     * This adapter shares the lock wrapper instance with the import adapter.
     */
    @Bean
    internal fun releaseImportSnapshotLockPort(): ReleaseImportSnapshotLockPort =
        ReleaseImportSnapshotLockAdapter(importSnapshotLockServiceWrapper)
}
