package pl.dormezo.mpp.mp.service.test;

import java.util.HashMap;
import java.util.Map;

import pl.dormezo.mpp.mp.test.TestCase;

/**
 * Gathers what the sheets of one test case file say while they are read: the scope definitions
 * of the config sheet, looked up by test case name when the data sheet is read, and passes the
 * rest on to the handler of the reading.
 */
class TestElementReadingHandler {

    private final TestCaseReadingHandler handler;

    private final Map<String, TestCaseScopeDefinition> scopeDefinitions = new HashMap<>();

    TestElementReadingHandler(TestCaseReadingHandler handler) {
        this.handler = handler;
    }

    void setVerificationType(VerificationType verificationType) {
        handler.setVerificationType(verificationType);
    }

    void setTolerance(String tolerance) {
        handler.setTolerance(tolerance);
    }

    void setScopeDefinition(String testCaseName, TestCaseScopeDefinition definition) {
        scopeDefinitions.put(testCaseName, definition);
    }

    /** The scope definition of the test case, or null when the config sheet gave none. */
    TestCaseScopeDefinition getScopeDefinition(String testCaseName) {
        return scopeDefinitions.get(testCaseName);
    }

    void testCaseRead(TestCase testCase, int idx, int total) {
        handler.testCaseRead(testCase, idx, total);
    }
}
