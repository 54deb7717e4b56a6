package pl.dormezo.mpp.mp.context.evaluation;

/**
 * The level of a message reported during an evaluation, from the least to the most severe.
 */
public enum EvaluationMessageType {
    TRACE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
