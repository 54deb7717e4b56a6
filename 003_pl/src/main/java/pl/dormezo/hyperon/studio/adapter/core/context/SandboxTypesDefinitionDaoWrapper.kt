/*
 * Forwards sandbox type definition lookups, saves and timestamp updates to
 * SandboxTypesDefinitionDao, each keyed by a profile code and passed on unchanged.
 */
package pl.dormezo.hyperon.studio.adapter.core.context

import pl.dormezo.mpp.dao.sandbox.model.SandboxTypesDefinitionDao
import pl.dormezo.mpp.mp.context.definition.SandboxTypesDefinition

class SandboxTypesDefinitionDaoWrapper(
    private val sandboxTypesDefinitionDao: SandboxTypesDefinitionDao
) {

    /**
     * The profile code is looked up as the definition's name, and null comes back when the DAO has
     * no such definition.
     */
    fun findByProfileCode(profileCode: String): SandboxTypesDefinition? {
        return sandboxTypesDefinitionDao.findByName(profileCode)
    }

    fun save(sandboxTypesDefinition: SandboxTypesDefinition) {
        sandboxTypesDefinitionDao.save(sandboxTypesDefinition)
    }

    fun updateTimestamp(profileCode: String) {
        sandboxTypesDefinitionDao.updateTimestamp(profileCode)
    }

}
