/*
 * Registers the snapshot facade wrapper, which also needs the import history service so that it
 * can record each import it runs.
 */
package pl.dormezo.hyperon.studio.adapter.core.snapshot

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.history.ImportHistoryService
import pl.dormezo.mpp.snapshot.SnapshotFacade

@Configuration
class SnapshotWrapperConfiguration(private val snapshotFacade: SnapshotFacade, private val importHistoryService: ImportHistoryService) {

    @Bean
    fun snapshotFacadeWrapper() = SnapshotFacadeWrapper(snapshotFacade, importHistoryService)
}
