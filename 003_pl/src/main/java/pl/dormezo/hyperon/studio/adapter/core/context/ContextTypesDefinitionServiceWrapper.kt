package pl.dormezo.hyperon.studio.adapter.core.context

import pl.dormezo.mpp.mp.api.dto.sxtd.ContextTypeDto
import pl.dormezo.mpp.mp.service.sxtd.ContextTypesDefinitionService

class ContextTypesDefinitionServiceWrapper(private val contextTypesDefinitionService: ContextTypesDefinitionService) {

    fun getTypeByName(name: String, profileCode: String): ContextTypeDto? {
        return contextTypesDefinitionService.getTypeByName(name, profileCode)
    }

    /**
     * The type goes together with its own attributes (the core's plain deleteType refuses a type
     * that has any); the delete job has checked before that no other type uses it.
     */
    fun deleteType(id: Int, profileCode: String) {
        contextTypesDefinitionService.deleteTypeAndItsAttributes(id, profileCode)
    }

    fun showTypesThatUsesType(id: Int): String {
        return contextTypesDefinitionService.showTypesThatUsesType(id)
    }

    /**
     * Any entry returned by checkTypeForAvailability counts as a use; only an empty list yields
     * false.
     */
    fun checkTypeIsUsedAsAttribute(id: Int): Boolean {
        val validationList: List<*> = contextTypesDefinitionService.checkTypeForAvailability(id)
        return validationList.isNotEmpty()
    }

    /**
     * The profile's root type is kept; every other type in that profile is removed.
     */
    fun deleteAllExceptRoot(profileCode: String) {
        contextTypesDefinitionService.removeAllExceptRoot(profileCode)
    }
}
