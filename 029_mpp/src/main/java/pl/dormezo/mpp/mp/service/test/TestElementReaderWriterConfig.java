package pl.dormezo.mpp.mp.service.test;

import java.io.Serializable;

/**
 * How results are verified when test cases are written out: the verification type and the
 * tolerance, as text.
 */
public class TestElementReaderWriterConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private final VerificationType verificationType;

    private String tolerance;

    public TestElementReaderWriterConfig(VerificationType verificationType) {
        this.verificationType = verificationType;
    }

    public VerificationType getVerificationType() {
        return verificationType;
    }

    public String getTolerance() {
        return tolerance;
    }

    public void setTolerance(String tolerance) {
        this.tolerance = tolerance;
    }

    /** Sets the tolerance and returns this config. */
    public TestElementReaderWriterConfig withTolerance(String tolerance) {
        this.tolerance = tolerance;
        return this;
    }
}
