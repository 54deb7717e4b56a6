/*
 * Exposes tag lookups from TagManagementDao, turning the Optional from the name lookup into a
 * nullable Tag and returning the category lists as given.
 */
package pl.dormezo.hyperon.studio.adapter.core.common

import kotlin.jvm.optionals.getOrNull
import pl.dormezo.mpp.dao.tag.TagManagementDao
import pl.dormezo.mpp.domain.mp.Tag

class TagManagementDaoWrapper(
        private val tagManagementDao: TagManagementDao
) {

    fun findByNameAndActiveIsTrueIgnoreCase(name: String): Tag? =
            tagManagementDao.findByNameAndActiveIsTrueIgnoreCase(name).getOrNull()

    fun findParameterCategoriesBySid(workSessionId: Int): List<Tag> =
            tagManagementDao.findParameterCategoriesBySid(workSessionId)

    fun findFunctionCategoriesBySid(workSessionId: Int): List<Tag> =
            tagManagementDao.findFunctionCategoriesBySid(workSessionId)
}
