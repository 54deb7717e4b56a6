package pl.dormezo.mpp.mp.test;

/**
 * The verdict on one test element: the value matched the expected one (SUCCESS), did not
 * (FAILURE), the evaluation failed (ERROR), or no value was expected (NO_EXPECTED).
 */
public enum TestResultType {
    SUCCESS,
    FAILURE,
    ERROR,
    NO_EXPECTED
}
