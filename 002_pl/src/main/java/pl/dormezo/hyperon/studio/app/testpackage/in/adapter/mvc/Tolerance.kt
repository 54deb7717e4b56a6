/*
 * Pairs a tolerance type with a numeric value, which defaults to zero when not given.
 */
package pl.dormezo.hyperon.studio.app.testpackage.`in`.adapter.mvc

import java.math.BigDecimal
import pl.dormezo.hyperon.studio.domain.test.vo.ToleranceType

data class Tolerance(
    val type: ToleranceType,
    val value: BigDecimal = BigDecimal.ZERO
)
