/*
 * Forwards row edits, temporary parameter creation, activation and case-insensitive name lookup to
 * MpCrudService2 unchanged. The one exception is temporary parameter creation, which fixes the
 * service's extra flags.
 */
package pl.dormezo.hyperon.studio.adapter.core.matrix

import java.util.Optional

import pl.dormezo.mpp.mp.api.dto.ParameterDto
import pl.dormezo.mpp.mp.service.MpCrudService2

class MpCrudService2Wrapper(private val mpCrudService2: MpCrudService2) {

    fun addRows(decisionTableId: Int, entries: MutableList<Array<String>>) {
        mpCrudService2.addRows(decisionTableId, entries)
    }

    fun deleteRows(paramId: Int, paramEntryIds: List<Int>) {
        mpCrudService2.deleteRows(paramId, paramEntryIds)
    }

    fun createTempParameter(parameter: ParameterDto, profileCode: String?): ParameterDto {
        // The two boolean arguments are always true and false, and callers cannot change them.
        return mpCrudService2.createTempParameter(parameter, true, profileCode, false)
    }

    fun activateParameter(pid: Int, finalCode: String): ParameterDto {
        return mpCrudService2.activateParameter(pid, finalCode)
    }

    fun findNameCaseInsensitive(code: String): Optional<String> {
        return mpCrudService2.findNameCaseInsensitive(code)
    }
}
