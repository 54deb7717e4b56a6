package pl.dormezo.mpp.mp.test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The results of one run of a test case, one per evaluated element, in the order of evaluation.
 */
public class TestCaseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<TestElement, TestElementResult> results = new LinkedHashMap<>();

    public void addTestElementResult(TestElement element, TestElementResult result) {
        results.put(element, result);
    }

    public void removeTestElementResult(TestElement element) {
        results.remove(element);
    }

    /** The result of the element, or null when it was not evaluated. */
    public TestElementResult getTestElementResult(TestElement element) {
        return results.get(element);
    }

    /** The evaluated elements. */
    public List<TestElement> getTestElements() {
        return new ArrayList<>(results.keySet());
    }

    public int getSuccessesCount() {
        return count(TestResultType.SUCCESS);
    }

    public int getFailuresCount() {
        return count(TestResultType.FAILURE);
    }

    public int getErrorsCount() {
        return count(TestResultType.ERROR);
    }

    /** The time of all evaluations, in milliseconds. */
    public long getEvaluationTime() {
        return results.values().stream().mapToLong(TestElementResult::getEvaluationTime).sum();
    }

    /** Whether no element failed or ended in an error. */
    public boolean isPassed() {
        return getFailuresCount() == 0 && getErrorsCount() == 0;
    }

    private int count(TestResultType type) {
        return (int) results.values().stream().filter(r -> r.getResultType() == type).count();
    }

    @Override
    public String toString() {
        return "TestCaseResult[successes=" + getSuccessesCount() + ", failures=" + getFailuresCount() + ", errors=" + getErrorsCount() + "]";
    }
}
