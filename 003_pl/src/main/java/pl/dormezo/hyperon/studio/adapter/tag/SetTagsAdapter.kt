/*
 * Applies a requested set of tags to functions or decision tables picked by code, and optionally
 * to the same item in every other version of its region. handle resolves and access-checks the
 * tags, then dispatches on the event type. Each branch loads the items, applies the tags to a copy
 * through TagSetter, and saves only when the tags changed. In all-versions mode, each item that
 * has a region version number is also fetched from the other versions of its region, passed
 * through a work-session check, and tagged the same way; this mode needs a profile code.
 */
package pl.dormezo.hyperon.studio.adapter.tag

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.FunctionManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.PerspectiveProviderWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.adapter.region.RegionVersionsProvider
import pl.dormezo.hyperon.studio.app.tag.out.port.SetTagsEvent
import pl.dormezo.hyperon.studio.app.tag.out.port.SetTagsPort
import pl.dormezo.mpp.mp.api.dto.ParameterDto
import pl.dormezo.mpp.mp.api.dto.Parameterisable
import pl.dormezo.mpp.mp.api.dto.category.TagDto
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession

class SetTagsAdapter(
    private val tagService: TagService,
    private val functionManagerWrapper: FunctionManagerWrapper,
    private val parameterManagerWrapper: ParameterManagerWrapper,
    private val perspectiveProviderWrapper: PerspectiveProviderWrapper,
    private val workSessionServiceWrapper: WorkSessionServiceWrapper,
    private val regionVersionsProvider: RegionVersionsProvider,
) : SetTagsPort {

    override fun handle(event: SetTagsEvent) {
        // Fails with IllegalArgumentException before any tag lookup or save if all-versions mode
        // is requested without a profile code.
        if (event.setInAllVersions) {
            requireNotNull(event.profileCode)
        }
        // Both the DTO lookup and the access check use the same tag identifiers from the event,
        // and both finish before any item is touched.
        val tagDtos = tagService.getTagDtos(event.tags)
        tagService.checkAccessToTags(event.tags)
        when (event.type) {
            SetTagsEvent.Type.FUNCTION -> setFunctionsTags(
                codes = event.codes,
                tagDtos = tagDtos,
                setInAllVersionsOfRegions = event.setInAllVersions,
                profileCode = event.profileCode
            )
            SetTagsEvent.Type.DECISION_TABLE -> setDecisionTablesTags(
                codes = event.codes,
                tagDtos = tagDtos,
                setInAllVersionsOfRegions = event.setInAllVersions,
                profileCode = event.profileCode
            )
        }
    }

    private fun setFunctionsTags(
        codes: Set<String>,
        tagDtos: Set<TagDto>,
        setInAllVersionsOfRegions: Boolean,
        profileCode: String?
    ) {
        getFunctionDtos(codes).forEach {
            setFunctionsTags(it, tagDtos, profileCode)
            // Items without a region version number are tagged only as loaded, even in
            // all-versions mode.
            if (setInAllVersionsOfRegions && it.hasVersion()) {
                requireNotNull(profileCode)
                setFunctionTagsForOtherVersions(it, tagDtos, profileCode)
            }
        }
    }

    private fun getFunctionDtos(codes: Set<String>): List<FunctionDto> =
        codes.map { perspectiveProviderWrapper.getFunction(it) }

    /**
     * Works on a copy so that TagSetter's change flag decides whether to write; if the tag set is
     * already equal, no create-or-update call is made.
     */
    private fun setFunctionsTags(function: FunctionDto, tagDtos: Set<TagDto>, profileCode: String?) {
        val clone = function.copy()
        val tagsChanged = TagSetter.setTags(clone, tagDtos)
        if (tagsChanged) {
            functionManagerWrapper.createOrUpdateFunction(clone, profileCode)
        }
    }

    private fun setFunctionTagsForOtherVersions(function: FunctionDto, tagDtos: Set<TagDto>, profileCode: String) {
        val regionCode = function.regionCode
        regionVersionsProvider.getRegionVersions(regionCode, profileCode)
            .filterNot { it == function.regionVersionNumber }
            .mapNotNull { getFunctionForVersion(function.code, function.regionCode, it, profileCode) }
            .forEach { setFunctionsTags(it, tagDtos, profileCode) }
    }

    private fun getFunctionForVersion(code: String, regionCode: String, version: String, profileCode: String) =
        perspectiveProviderWrapper.getHeadFunctionForVersion(code, regionCode, version, profileCode)
            .let { perspectiveProviderWrapper.checkSession(it, code, version, getWorkSession(), profileCode) }

    private fun setDecisionTablesTags(
        codes: Set<String>,
        tagDtos: Set<TagDto>,
        setInAllVersionsOfRegions: Boolean,
        profileCode: String?
    ) {
        getParameterDtos(codes, profileCode).forEach {
            setParameterTags(it, tagDtos, profileCode)
            if (setInAllVersionsOfRegions && it.hasVersion()) {
                // handle already checked this, but requireNotNull also narrows profileCode to
                // non-null for the call below.
                requireNotNull(profileCode)
                setParameterTagsForOtherVersions(it, tagDtos, profileCode)
            }
        }
    }

    private fun getParameterDtos(codes: Set<String>, profileCode: String?): List<ParameterDto> =
        codes.map { parameterManagerWrapper.get(it, profileCode) }

    /**
     * Unlike functions, a changed parameter is saved through copyParameter, which receives both
     * the tagged copy and the unmodified original.
     */
    private fun setParameterTags(parameter: ParameterDto, tagDtos: Set<TagDto>, profileCode: String?) {
        val clone = parameter.copy()
        val tagsChanged = TagSetter.setTags(clone, tagDtos)
        if (tagsChanged) {
            parameterManagerWrapper.copyParameter(clone, parameter, profileCode)
        }
    }

    private fun setParameterTagsForOtherVersions(parameter: ParameterDto, tags: Set<TagDto>, profileCode: String) {
        val regionCode = parameter.regionCode
        regionVersionsProvider.getRegionVersions(regionCode, profileCode)
            .filterNot { it == parameter.regionVersionNumber }
            .mapNotNull { getParameterForVersion(parameter.code, parameter.regionCode, it, profileCode) }
            .forEach { setParameterTags(it, tags, profileCode) }
    }

    private fun getParameterForVersion(code: String, regionCode: String, version: String, profileCode: String) =
        perspectiveProviderWrapper.getHeadParameterForVersion(code, regionCode, version, profileCode)
            .let { perspectiveProviderWrapper.checkSession(it, code, version, getWorkSession(), profileCode) }

    /**
     * Shared by functions and parameters through Parameterisable; a null region version number
     * disables the other-versions step.
     */
    private fun Parameterisable.hasVersion() = this.regionVersionNumber != null

    /**
     * Throws NullPointerException when the wrapper returns no active work session.
     */
    private fun getWorkSession(): WorkSession = workSessionServiceWrapper.getActiveWorkSession(false)!!

}
