/*
 * Adapts decision table operations onto ParameterManager. It hands over the profile's code in
 * place of the Profile object, and turns a missing current version into
 * DecisionTableNotFoundStudioException. Edits start with the manager's beginEdit through the
 * private copy helpers. The edited ParameterDto is then changed and written back through
 * updateParameterDefinition, as updateExternalSourceDefinition does. Some lookups are bound to an
 * existing session through SessionBinder with shouldCreateNew set to false.
 */
package pl.dormezo.hyperon.studio.adapter.core.decisiontables

import pl.dormezo.hyperon.studio.adapter.common.session.SessionBinder
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.DecisionTableNotFoundStudioException
import pl.dormezo.hyperon.studio.common.annotation.OpenForAspect
import pl.dormezo.hyperon.studio.domain.decisiontables.ExternalSource
import pl.dormezo.mpp.mp.api.dto.ExtractedData
import pl.dormezo.mpp.mp.api.dto.ParameterDto
import pl.dormezo.mpp.mp.service.ParameterManager
import pl.dormezo.mpp.mp.service.parameter.level.ParameterLevelHolder

@OpenForAspect
open class ParameterManagerWrapper(private val parameterManager: ParameterManager) {

    /**
     * @return current version of decision table
     */
    @SessionBinder(shouldCreateNew = false)
    @Deprecated("Use profileCode from controllers")
    operator fun get(code: String): ParameterDto =
        parameterManager.getCurrentParameter(code) ?: throw DecisionTableNotFoundStudioException(code)

    /**
     * Looks up by numeric id through getFreshParameter and, unlike the code-based overloads, adds
     * no not-found mapping of its own.
     */
    operator fun get(decisionTableId: Int): ParameterDto = parameterManager.getFreshParameter(decisionTableId)

    /**
     * @return current version of decision table
     */
    @SessionBinder(shouldCreateNew = false)
    operator fun get(code: String, profileCode: String?): ParameterDto =
        parameterManager.getCurrentParameter(code, profileCode) ?: throw DecisionTableNotFoundStudioException(code)

    /**
     * Only checks the current version; it does not take a profile into account.
     */
    fun exists(code: String): Boolean = parameterManager.getCurrentParameter(code) != null

    fun getAliases(code: String): List<ParameterDto> = parameterManager.getAlias(code)

    fun create(parameterDto: ParameterDto, profile: Profile?): ParameterDto {
        // Throws IllegalArgumentException if the manager returns null.
        return requireNotNull(parameterManager.createParameter(parameterDto, profile?.code))
    }

    fun updateParameterDefinition(parameter: ParameterDto, profile: Profile?): ParameterDto {
        return parameterManager.updateParameterDefinition(parameter, profile?.code)
    }

    fun beginEdit(code: String, profile: Profile?): ParameterDto = beginEdit(code, false, profile)

    fun getMasterLevels(code: String): List<String> {
        // Fails with the not-found exception for an unknown code; otherwise returns the level
        // codes in the order given by allLevels.
        return (parameterManager.getCurrentParameter(code) ?: throw DecisionTableNotFoundStudioException(code))
            .allLevels.map { parameterLevelDto -> parameterLevelDto.code }
    }

    fun beginEdit(code: String, emptyMatrix: Boolean, profile: Profile?): ParameterDto {
        // Checking first makes an unknown code fail before beginEdit is ever called on the
        // manager.
        return if (exists(code)) {
            // The result of the manager's beginEdit is passed through ParameterDto's own copy()
            // before it is returned.
            copy(code, emptyMatrix, profile).copy()
        } else {
            throw DecisionTableNotFoundStudioException(code)
        }
    }

    fun updateExternalSourceDefinition(code: String, externalSource: ExternalSource, profile: Profile?): ParameterDto {
        val parameterDto = copy(code, profile)
        return parameterDto.apply {
            setExternalSource(true)
            externalInMemQuery = externalSource.inMemoryQuery
            externalNonMemQuery = externalSource.nonMemoryQuery
            externalDataSource = externalSource.datasource
            isAutoRefresh = externalSource.autoRefresh
            // A null refresh period is stored as an empty string.
            autoRefreshPeriod = externalSource.autoRefreshPeriod ?: ""
        }.let { updateParameterDefinition(it, profile) }
    }

    fun updateCode(code: String, newCode: String, profile: Profile?) {
        // beginEdit is called before the rename, and the edit copy it returns is not kept.
        copy(code, profile)
        parameterManager.changeCode(code, newCode, null, profile?.code)
    }

    fun delete(id: Int, profile: Profile?) {
        parameterManager.markParameterToDelete(id, profile?.code)
    }

    fun count(profileCode: String, regionCode: String, versionNumber: String): Long =
        parameterManager.countInVersion(profileCode, regionCode, versionNumber)

    fun getParameterExtract(id: Int): ExtractedData {
        return parameterManager.getParameterExtract(id)
    }

    private fun copy(code: String, profile: Profile?): ParameterDto {
        return parameterManager.beginEdit(code, false, profile?.code)
    }

    /**
     * With the default, this behaves like the two-argument helper above.
     */
    private fun copy(code: String, emptyMatrix: Boolean = false, profile: Profile?): ParameterDto {
        return parameterManager.beginEdit(code, emptyMatrix, profile?.code)
    }

    @SessionBinder(shouldCreateNew = false)
    fun copyParameter(parameter: ParameterDto, source: ParameterDto, profileCode: String?): ParameterDto {
        // The callback given to the manager ignores both of its arguments.
        return parameterManager.copyParameter(parameter, source, { _, _ -> }, profileCode)
    }

    fun updateAliasesLevelCodes(parameter: ParameterDto, levels: List<ParameterLevelHolder>, profileCode: String?) {
        parameterManager.updateAliasesLevels(parameter, levels, profileCode)
    }

    fun markParameterToDeleteConsideringAliases(codes: Set<String>, profileCode: String?) {
        parameterManager.markParameterToDeleteConsideringAliases(codes, profileCode)
    }

    fun clone(originalParameter: ParameterDto, clone: ParameterDto, profileCode: String?): ParameterDto {
        // The manager receives the clone before the original, the reverse of this method's
        // parameter order.
        return parameterManager.cloneParameter(clone, originalParameter, { _, _ -> }, profileCode)
    }
}
