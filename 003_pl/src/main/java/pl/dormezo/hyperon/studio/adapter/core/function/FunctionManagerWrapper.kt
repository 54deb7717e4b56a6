/*
 * Routes studio function operations to FunctionManager. It uses PerspectiveProviderWrapper to
 * resolve a function by code and profile before deleting it, and to answer existence checks. The
 * class and its methods are open so an aspect can wrap them, and createOrUpdateFunction carries
 * SessionBinder with shouldCreateNew set.
 */
package pl.dormezo.hyperon.studio.adapter.core.function

import pl.dormezo.hyperon.studio.adapter.common.session.SessionBinder
import pl.dormezo.hyperon.studio.common.annotation.OpenForAspect
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto
import pl.dormezo.mpp.mp.service.FunctionManager

@OpenForAspect
open class FunctionManagerWrapper(
    private val perspectiveProviderWrapper: PerspectiveProviderWrapper,
    private val functionManager: FunctionManager
) {

    open fun getFunction(id: Int): FunctionDto? = functionManager.getFunction(id)

    open fun deleteFunction(code: String, profileCode: String?) {
        // The id comes from the perspective lookup, so the code must resolve for the given profile
        // before markFunctionToDelete is called.
        functionManager.markFunctionToDelete(perspectiveProviderWrapper.getFunction(code, profileCode).id)
    }

    open fun renameFunction(function: FunctionDto, newCode: String, profileCode: String?) {
        // Only the function's id is read from the dto; the new code and the profile are passed
        // separately.
        functionManager.changeName(function.id, newCode, profileCode)
    }

    open fun count(profileCode: String, regionCode: String, versionNumber: String): Long =
        functionManager.countInVersion(profileCode, regionCode, versionNumber)

    @SessionBinder(shouldCreateNew = true)
    open fun createOrUpdateFunction(functionDto: FunctionDto, profileCode: String?) {
        functionManager.createOrUpdateFunction(functionDto, profileCode)
    }

    open fun exists(code: String): Boolean = perspectiveProviderWrapper.isFunctionExists(code)

}
