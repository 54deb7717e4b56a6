/*
 * Registers the import history wrapper over the core's history service. It also registers the
 * snapshot import lock wrapper, which needs no dependency and keeps its lock state inside the
 * bean.
 */
package pl.dormezo.hyperon.studio.adapter.core.snapshot

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.history.ImportHistoryService

@Configuration
class ImportHistoryWrapperConfiguration(private val importHistoryService: ImportHistoryService) {

    @Bean
    fun importHistoryServiceWrapper() = ImportHistoryServiceWrapper(importHistoryService)

    /**
     * One lock for the whole studio.
     */
    @Bean
    fun importSnapshotLockServiceWrapper() = ImportSnapshotLockServiceWrapper()
}
