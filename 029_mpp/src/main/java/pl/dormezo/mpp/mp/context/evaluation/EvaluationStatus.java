package pl.dormezo.mpp.mp.context.evaluation;

/**
 * The outcome of an evaluation: OK, or INVALID when an error was reported or a tracked property
 * was missing or invalid.
 */
public enum EvaluationStatus {
    OK,
    INVALID
}
