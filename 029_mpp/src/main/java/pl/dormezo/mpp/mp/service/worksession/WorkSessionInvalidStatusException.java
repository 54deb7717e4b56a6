package pl.dormezo.mpp.mp.service.worksession;

/**
 * The work session is not in the state the operation needs (e.g. publishing a session that is not open).
 */
public class WorkSessionInvalidStatusException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public WorkSessionInvalidStatusException(String message) {
        super(message);
    }
}
