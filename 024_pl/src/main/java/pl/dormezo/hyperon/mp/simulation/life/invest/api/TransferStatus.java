package pl.dormezo.hyperon.mp.simulation.life.invest.api;

/**
 * The outcome of a transfer between accounts or funds: whether it was made, and a message saying
 * what was transferred or why not.
 */
public class TransferStatus {

    private final boolean success;

    private final String message;

    public TransferStatus(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "TransferStatus[" + (success ? "ok" : "failed") + ", " + message + ']';
    }
}
