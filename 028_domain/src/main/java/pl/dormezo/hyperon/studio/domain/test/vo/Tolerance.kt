package pl.dormezo.hyperon.studio.domain.test.vo

import java.math.BigDecimal
import pl.dormezo.hyperon.studio.domain.test.vo.ToleranceType.NO_TOLERANCE

/**
 * Describes rules for tolerance.
 *
 *     [NO_TOLERANCE] - for strict equality (and scale) of two numbers in comparison
 *
 *     [ToleranceType.NONE] - tolerance never applies - not even to numeric fields
 *
 *     [ToleranceType.ABSOLUTE] - absolute tolerance of value specified in [Tolerance.value]
 *
 *     [ToleranceType.PERCENTAGE] - percentage tolerance of value specified in [Tolerance.value]
 */
data class Tolerance(val type: ToleranceType = NO_TOLERANCE, val value: BigDecimal? = null) {
  companion object {
    /**
     * NO_TOLERANCE with a null value means strict equality, including scale. Each call builds a
     * new instance, but data-class equality makes them all equal.
     */
    fun default(): Tolerance = Tolerance()
  }
}
