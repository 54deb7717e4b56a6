package pl.dormezo.mpp.mp.service.test;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * The tolerance a test allows between result and expected value, with the way it is measured.
 */
@Getter
@ToString
@AllArgsConstructor
public class SimulationTolerance implements Serializable {

    private static final long serialVersionUID = 1L;

    private final BigDecimal value;

    private final VerificationType type;

    /**
     * Whether the result is within the tolerance of the expected value. With NONE every result
     * passes; with NO_TOLERANCE they must be equal; ABSOLUTE allows |result - expected| up to the
     * value; PERCENT allows that difference up to value percent of |expected|.
     */
    public boolean accepts(BigDecimal expected, BigDecimal result) {
        if (type == VerificationType.NONE) {
            return true;
        }
        if (expected == null || result == null) {
            return expected == null && result == null;
        }
        BigDecimal diff = result.subtract(expected).abs();
        switch (type) {
            case ABSOLUTE:
                return diff.compareTo(value == null ? BigDecimal.ZERO : value) <= 0;
            case PERCENT:
                BigDecimal allowed = expected.abs().multiply(value == null ? BigDecimal.ZERO : value).divide(BigDecimal.valueOf(100));
                return diff.compareTo(allowed) <= 0;
            default:
                return diff.signum() == 0;
        }
    }
}
