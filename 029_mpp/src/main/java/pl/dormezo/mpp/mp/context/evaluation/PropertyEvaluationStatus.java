package pl.dormezo.mpp.mp.context.evaluation;

/**
 * How a context property read during an evaluation turned out: given and read (OK), given with a
 * value that could not be read as its type (INVALID), or not given (MISSING).
 */
public enum PropertyEvaluationStatus {
    OK,
    INVALID,
    MISSING
}
