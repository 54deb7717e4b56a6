package pl.dormezo.hyperon.studio.adapter.core.sonar

import pl.dormezo.mpp.mp.api.dto.function.FunctionDto
import pl.dormezo.mpp.mp.service.sonar.SonarReportResult
import pl.dormezo.mpp.mp.service.sonar.SonarService

/**
 * Static analysis of a function's body by the core's report service.
 */
open class SonarServiceWrapper(private val sonarService: SonarService) {

    fun createFunctionReport(function: FunctionDto): SonarReportResult =
        sonarService.createFunctionReport(function)
}
