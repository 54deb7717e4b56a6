/*
 * Forwards function and parameter lookups to PerspectiveProvider, with every method annotated
 * SessionBinder(shouldCreateNew = false). The getFunction and getParameter lookups turn a missing
 * result into a not-found exception. The version, head and session methods pass null through
 * unchanged. The class and its methods are declared open so they can be overridden.
 */
package pl.dormezo.hyperon.studio.adapter.core.function

import pl.dormezo.hyperon.studio.adapter.common.session.SessionBinder
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.DecisionTableNotFoundStudioException
import pl.dormezo.hyperon.studio.app.exception.FunctionNotFoundStudioException
import pl.dormezo.hyperon.studio.common.annotation.OpenForAspect
import pl.dormezo.mpp.mp.api.dto.ParameterDto
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider

@OpenForAspect
open class PerspectiveProviderWrapper(
    private val perspectiveProvider: PerspectiveProvider
) {
    /**
     * A null from the provider becomes FunctionNotFoundStudioException for the requested code. A
     * null profileCode is passed on as is.
     */
    @SessionBinder(shouldCreateNew = false)
    open fun getFunction(code: String, profileCode: String? = null): FunctionDto {
        return perspectiveProvider.getFunction(code, profileCode)
            ?: throw FunctionNotFoundStudioException(code)
    }

    /**
     * A missing parameter is reported as DecisionTableNotFoundStudioException, not as a
     * parameter-specific error.
     */
    @SessionBinder(shouldCreateNew = false)
    open fun getParameter(code: String, profileCode: String? = null): ParameterDto {
        return perspectiveProvider.getParameter(code, profileCode)
            ?: throw DecisionTableNotFoundStudioException(code)
    }

    /**
     * Returns the provider's result directly, so a missing head function for that region and
     * version comes back as null.
     */
    @SessionBinder( shouldCreateNew = false)
    open fun getHeadFunctionForVersion(
        code: String,
        regionCode: String,
        version: String,
        profileCode: String?
    ): FunctionDto? {
        return perspectiveProvider.getHeadFunctionForVersion(code, regionCode, version, profileCode)
    }

    /**
     * Unlike the function variant, regionCode and version may be null here. All arguments go to
     * getHeadParamForVersion unchanged.
     */
    @SessionBinder(shouldCreateNew = false)
    open fun getHeadParameterForVersion(
        code: String,
        regionCode: String?,
        version: String?,
        profileCode: String?
    ): ParameterDto? {
        return perspectiveProvider.getHeadParamForVersion(code, regionCode, version, profileCode)
    }

    /**
     * The two checkSession overloads are chosen by the static type of the first argument. A bare
     * null literal there would be ambiguous and needs a cast.
     */
    @SessionBinder(shouldCreateNew = false)
    open fun checkSession(
        functionDto: FunctionDto?,
        code: String,
        version: String,
        workSession: WorkSession?,
        profileCode: String?
    ): FunctionDto? {
        return perspectiveProvider.checkSession(functionDto, code, version, workSession, profileCode)
    }

    @SessionBinder(shouldCreateNew = false)
    open fun checkSession(
        parameterDto: ParameterDto?,
        code: String,
        version: String,
        workSession: WorkSession?,
        profileCode: String?
    ): ParameterDto? {
        return perspectiveProvider.checkSession(parameterDto, code, version, workSession, profileCode)
    }

    /**
     * Calls the provider without a profile code and reports existence as a boolean, so a missing
     * function yields false instead of an exception.
     */
    @SessionBinder(shouldCreateNew = false)
    open fun isFunctionExists(code: String): Boolean {
        return perspectiveProvider.getFunction(code) != null
    }
}
