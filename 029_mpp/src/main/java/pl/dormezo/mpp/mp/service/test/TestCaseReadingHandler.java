package pl.dormezo.mpp.mp.service.test;

import pl.dormezo.mpp.mp.test.TestCase;

/**
 * Receives what is read from a test case file: the verification settings, each test case as it
 * is read and how the reading ended.
 */
public interface TestCaseReadingHandler {

    /**
     * @param idx   the position of the row read, header included
     * @param total the number of rows of the sheet
     */
    void testCaseRead(TestCase testCase, int idx, int total);

    void readingSucceed(int readCount);

    void readingFailed(Throwable e, int readCount);

    void setTolerance(String tolerance);

    void setVerificationType(VerificationType verificationType);
}
