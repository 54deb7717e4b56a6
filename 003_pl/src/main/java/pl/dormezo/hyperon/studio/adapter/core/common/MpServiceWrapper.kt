/*
 * Thin adapter over MpService for reading parameter and function definitions, matrix entries and
 * counts. An optional Profile is turned into the nullable profile code that the service methods
 * take. The Excel export streams rows through a callback with a no-op progress notifier. The class
 * is open and marked @OpenForAspect so aspects can wrap its methods, and findParameters also
 * carries @SessionBinder(shouldCreateNew = false).
 */
package pl.dormezo.hyperon.studio.adapter.core.common

import pl.dormezo.hyperon.studio.adapter.common.session.SessionBinder
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.app.common.PAGE_REQUEST_MAX
import pl.dormezo.hyperon.studio.common.annotation.OpenForAspect
import pl.dormezo.mpp.exports.ExcelParameterExporter
import pl.dormezo.mpp.mp.api.dto.ParameterDto
import pl.dormezo.mpp.mp.api.dto.ParameterEntryDto
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto
import pl.dormezo.mpp.mp.api.service.MpService
import pl.dormezo.mpp.mp.dao.filter.FunctionFilter
import pl.dormezo.mpp.mp.dao.filter.MatrixFilter
import pl.dormezo.mpp.mp.dao.filter.ParamFilter
import org.springframework.data.domain.Pageable

@OpenForAspect
open class MpServiceWrapper(
        private val mpService: MpService
) {


    fun getParameterDefinition(id: Int): ParameterDto = mpService.getParameterDefinition(id)


    /**
     * readRows gets null as its second argument and a fresh FakeProgressNotifier, and every value
     * handed to the callback is added to the exporter.
     */
    fun writeEntriesToExporter(exporter: ExcelParameterExporter, paramDto: ParameterDto) =
            mpService.readRows(paramDto, null, FakeProgressNotifier()) { exporter.addParameterEntries(it) }

    @SessionBinder(shouldCreateNew = false)
    fun findParameters(profile: Profile?, paramFilter: ParamFilter = ParamFilter(), pageable: Pageable = PAGE_REQUEST_MAX): List<ParameterDto> =
            mpService.findParameters(paramFilter, pageable, profile?.code)

    /**
     * pageable has no default here, so unlike findParameters the caller must always pass one.
     */
    fun findFunctions(profile: Profile?, functionFilter: FunctionFilter = FunctionFilter(), pageable: Pageable): List<FunctionDto> =
            mpService.findFunctions(functionFilter, pageable, profile?.code)

    fun countFunctions(filter: FunctionFilter, profile: Profile?): Int =
            mpService.countFunctions(filter, profile?.code)

    /**
     * Shorthand that fetches the entries with neither a matrix filter nor paging.
     */
    fun find(id: Int): List<ParameterEntryDto>? = find(id, null, null)

    fun find(id: Int, filter: MatrixFilter?, pageable: Pageable?): List<ParameterEntryDto>? =
            mpService.find(id, filter, pageable)

    fun countMatrixRows(paramId: Int, filter: MatrixFilter): Int =
            mpService.count(paramId, filter)

    fun countParameters(filter: ParamFilter, profile: Profile?) =
            mpService.countParameters(filter, profile?.code)

    /**
     * Reads the function definition through getFunctionDefinitionFromDB, not through a general
     * definition getter.
     */
    fun findFunctionHistoryElement(id: Int): FunctionDto? =
            mpService.getFunctionDefinitionFromDB(id)

    /**
     * Same as above for parameters, through getParameterDefinitionFromDB.
     */
    fun findParameterHistoryElement(id: Int): ParameterDto? =
            mpService.getParameterDefinitionFromDB(id)


}
