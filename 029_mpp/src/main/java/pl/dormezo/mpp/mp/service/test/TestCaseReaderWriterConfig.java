package pl.dormezo.mpp.mp.service.test;

/**
 * The verification settings of a test case file, as the batch tester edits them.
 */
public class TestCaseReaderWriterConfig extends TestElementReaderWriterConfig {

    private static final long serialVersionUID = 1L;

    public TestCaseReaderWriterConfig(VerificationType verificationType) {
        super(verificationType);
    }

    @Override
    public TestCaseReaderWriterConfig withTolerance(String tolerance) {
        setTolerance(tolerance);
        return this;
    }
}
