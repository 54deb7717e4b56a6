package pl.dormezo.mpp.mp.test;

import java.io.Serializable;

import lombok.Data;
import pl.dormezo.mpp.mp.context.evaluation.EvaluationResult;

/**
 * The outcome of evaluating one test element: the verdict, the value computed (or the exception
 * thrown), the time taken in milliseconds and what the evaluation reported.
 */
@Data
public class TestElementResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private TestResultType resultType;

    private long evaluationTime;

    private Object resultValue;

    private Exception resultException;

    private EvaluationResult evaluationResult;

    public TestElementResult(TestResultType resultType, long evaluationTime) {
        this.resultType = resultType;
        this.evaluationTime = evaluationTime;
    }

    /** The computed value (the same as {@link #getResultValue()}). */
    public Object getValue() {
        return resultValue;
    }
}
