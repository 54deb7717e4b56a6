package pl.dormezo.mpp.mp.context;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.mpp.mp.context.evaluation.EvaluationResult;
import pl.dormezo.mpp.mp.context.evaluation.PropertyEvaluationStatus;

/**
 * The context of an evaluation run from the mpp (a test or a function call): besides its values
 * it keeps what the evaluation reported, and records each property read, as MISSING when it
 * holds no value.
 */
public class Context extends HyperonContext {

    private final EvaluationResult result = new EvaluationResult();

    public Context() {
    }

    /**
     * Keys and values in turn: ("policy.age", 30, "policy.code", "A").
     */
    public Context(Object... keyValues) {
        super(keyValues);
    }

    public EvaluationResult getResult() {
        return result;
    }

    @Override
    public Object get(String path) {
        Object value = super.get(path);
        String type = value == null ? null : value.getClass().getSimpleName();
        result.trackProperty(new ContextProperty(path, type, value),
                value == null ? PropertyEvaluationStatus.MISSING : PropertyEvaluationStatus.OK);
        return value;
    }
}
