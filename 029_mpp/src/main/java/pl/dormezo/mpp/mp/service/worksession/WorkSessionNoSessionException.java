package pl.dormezo.mpp.mp.service.worksession;

/**
 * No work session with the id.
 */
public class WorkSessionNoSessionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public WorkSessionNoSessionException(String message) {
        super(message);
    }
}
