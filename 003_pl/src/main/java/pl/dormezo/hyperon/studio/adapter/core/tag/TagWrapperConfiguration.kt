package pl.dormezo.hyperon.studio.adapter.core.tag

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.dao.tag.TagManagementDao
import pl.dormezo.mpp.mp.service.tag.TagService

@Configuration
class TagWrapperConfiguration(
    private val tagService: TagService,
    private val tagManagementDao: TagManagementDao
) {

    @Bean
    fun tagServiceWrapper() = TagServiceWrapper(tagService, tagManagementDao)

    @Bean
    fun tagImportFacadeWrapper() = TagImportFacadeWrapper(tagService)
}
