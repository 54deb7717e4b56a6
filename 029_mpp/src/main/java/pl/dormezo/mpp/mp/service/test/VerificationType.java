package pl.dormezo.mpp.mp.service.test;

/**
 * How a test result is compared with the expected value: not at all, exactly, or within a
 * tolerance given as an absolute difference or as a percentage of the expected value.
 */
public enum VerificationType {
    NONE,
    NO_TOLERANCE,
    ABSOLUTE,
    PERCENT;

    /**
     * Whether the type takes a tolerance value.
     */
    public static boolean isToleranceActive(VerificationType type) {
        return type == ABSOLUTE || type == PERCENT;
    }
}
