/*
 * Translates tolerance settings between the domain ToleranceType and the engine's
 * VerificationType, in both directions. Both mappings pair the same four constants, so a round
 * trip returns the starting value. Any other value throws UnsupportedOperationException naming its
 * class.
 */
package pl.dormezo.hyperon.studio.adapter.common.converters

import pl.dormezo.hyperon.studio.domain.test.vo.ToleranceType
import pl.dormezo.mpp.mp.service.test.VerificationType

object ToleranceTypeMapper {

    fun toCoreType(toleranceType: ToleranceType): VerificationType {
        return when (toleranceType) {
            ToleranceType.NONE -> VerificationType.NONE
            ToleranceType.NO_TOLERANCE -> VerificationType.NO_TOLERANCE
            ToleranceType.ABSOLUTE -> VerificationType.ABSOLUTE
            // The percentage constant is the only one whose name differs between the two types.
            ToleranceType.PERCENTAGE -> VerificationType.PERCENT
            else -> throw UnsupportedOperationException("Unknown tolerance type ${toleranceType::class}")
        }
    }

    /**
     * Mirrors toCoreType exactly; a change to one mapping should be made in both methods.
     */
    fun fromCoreType(verificationType: VerificationType): ToleranceType {
        return when (verificationType) {
            VerificationType.NONE -> ToleranceType.NONE
            VerificationType.NO_TOLERANCE -> ToleranceType.NO_TOLERANCE
            VerificationType.ABSOLUTE -> ToleranceType.ABSOLUTE
            VerificationType.PERCENT -> ToleranceType.PERCENTAGE
            else -> throw UnsupportedOperationException("Unknown verification type ${verificationType::class}")
        }
    }
}
