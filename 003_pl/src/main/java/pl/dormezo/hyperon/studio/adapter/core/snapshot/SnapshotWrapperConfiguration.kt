package pl.dormezo.hyperon.studio.adapter.core.snapshot

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.snapshot.SnapshotFacade

@Configuration
class SnapshotWrapperConfiguration(private val snapshotFacade: SnapshotFacade) {

    @Bean
    fun snapshotFacadeWrapper() = SnapshotFacadeWrapper(snapshotFacade)
}
