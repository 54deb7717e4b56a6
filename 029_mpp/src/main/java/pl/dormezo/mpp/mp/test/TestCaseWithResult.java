package pl.dormezo.mpp.mp.test;

import java.io.Serializable;

/**
 * A test case with the result of its last run (null before a run).
 */
public class TestCaseWithResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final TestCase testCase;

    private TestCaseResult testResult;

    public TestCaseWithResult(TestCase testCase) {
        this.testCase = testCase;
    }

    public TestCase getTestCase() {
        return testCase;
    }

    public TestCaseResult getTestResult() {
        return testResult;
    }

    public void setTestResult(TestCaseResult testResult) {
        this.testResult = testResult;
    }

    /** The result of the last run (the same as {@link #getTestResult()}). */
    public TestCaseResult getTestCaseResult() {
        return testResult;
    }

    public void setTestCaseResult(TestCaseResult testCaseResult) {
        this.testResult = testCaseResult;
    }
}
