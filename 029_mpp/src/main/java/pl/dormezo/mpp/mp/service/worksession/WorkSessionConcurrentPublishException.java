package pl.dormezo.mpp.mp.service.worksession;

/**
 * Another work session was published while this one was being checked, so its check no longer holds.
 */
public class WorkSessionConcurrentPublishException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public WorkSessionConcurrentPublishException(String message) {
        super(message);
    }
}
