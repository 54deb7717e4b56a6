/*
 * Builds a service-layer SimulationTolerance from a domain Tolerance, keeping its value and
 * translating its type through TestCaseTypeConverter.
 */
package pl.dormezo.hyperon.studio.adapter.common.converters

import pl.dormezo.hyperon.studio.adapter.test.converter.TestCaseTypeConverter
import pl.dormezo.hyperon.studio.domain.test.vo.Tolerance
import pl.dormezo.mpp.mp.service.test.SimulationTolerance

object SimulationToleranceConverter {

    fun convert(tolerance: Tolerance): SimulationTolerance {
        return SimulationTolerance(tolerance.value, TestCaseTypeConverter.map(tolerance.type))
    }
}
