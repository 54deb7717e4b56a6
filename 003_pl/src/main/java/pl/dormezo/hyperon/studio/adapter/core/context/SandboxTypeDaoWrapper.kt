/*
 * Forwards sandbox type reads and saves to SandboxTypeDao, adding no checks or caching of its own.
 */
package pl.dormezo.hyperon.studio.adapter.core.context

import pl.dormezo.mpp.dao.sandbox.model.SandboxTypeDao
import pl.dormezo.mpp.mp.context.definition.SandboxType

class SandboxTypeDaoWrapper(private val sandboxTypeDao: SandboxTypeDao) {

    /**
     * The profile code is passed to the DAO as the definition name.
     */
    fun findTypesByProfileCode(profileCode: String): List<SandboxType> =
        sandboxTypeDao.findAllByDefinitionName(profileCode)

    /**
     * Returns null whenever the DAO finds no match.
     */
    fun findByProfileCodeAndName(profileCode: String, name: String): SandboxType? =
        sandboxTypeDao.findByName(profileCode, name)

    fun saveType(type: SandboxType) {
        sandboxTypeDao.save(type)
    }

}
