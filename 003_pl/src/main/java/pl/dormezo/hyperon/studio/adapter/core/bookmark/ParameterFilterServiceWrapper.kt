/*
 * Passes saving, listing and deleting of parameter filters straight to ParameterFilterService and
 * returns its results unchanged.
 */
package pl.dormezo.hyperon.studio.adapter.core.bookmark

import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto
import pl.dormezo.mpp.mp.service.parameter.ParameterFilterService

class ParameterFilterServiceWrapper(
        val parameterFilterService: ParameterFilterService
) {

    fun save(dto: ParameterFilterDto): Int = parameterFilterService.save(dto)

    /**
     * Reads the service's allFilters property and returns that collection as the service gives it.
     */
    fun getAllFilters(): MutableCollection<ParameterFilterDto> = parameterFilterService.allFilters

    fun delete(dto: ParameterFilterDto) = parameterFilterService.delete(dto)

}
