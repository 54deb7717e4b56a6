package pl.dormezo.mpp.integration.model.objects.result;

/**
 * Outcome of one API operation or message. Declared from the mildest to the most severe, so the
 * overall status of a result is the highest of its messages.
 */
public enum ResultStatus {
    OK,
    WARN,
    ERROR;

    public ResultStatus worse(ResultStatus other) {
        return other != null && other.ordinal() > ordinal() ? other : this;
    }
}
