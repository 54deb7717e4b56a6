/*
 * Registers the tag wrappers. The management wrapper gets the tag service, the tag DAO and the
 * right service. The import wrapper gets only the tag service, so imports add tags through that
 * service alone.
 */
package pl.dormezo.hyperon.studio.adapter.core.tag

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.common.security.SystemRightService
import pl.dormezo.mpp.dao.tag.TagManagementDao
import pl.dormezo.mpp.mp.service.tag.TagService

@Configuration
class TagWrapperConfiguration(
    private val tagService: TagService,
    private val tagManagementDao: TagManagementDao,
    private val rightService: SystemRightService
) {

    @Bean
    fun tagServiceWrapper() = TagServiceWrapper(tagService, tagManagementDao, rightService)

    @Bean
    fun tagImportFacadeWrapper() = TagImportFacadeWrapper(tagService)
}
