package pl.dormezo.mpp.mp.service.worksession;

import java.util.function.Supplier;

import org.springframework.stereotype.Component;

import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.SessionManager;

/**
 * Runs work with a work session bound to the thread, so the changes it makes are recorded in that
 * session. A session already bound by the caller stays bound and is used; otherwise the user's
 * session (opened when createNew is set) is bound for the duration and unbound afterwards.
 */
@Component
public class WorkSessionBinder {

    private final WorkSessionProvider workSessionProvider;

    public WorkSessionBinder(WorkSessionProvider workSessionProvider) {
        this.workSessionProvider = workSessionProvider;
    }

    public <T> T computeWithBoundSession(boolean createNew, Supplier<T> work) {
        if (SessionManager.isBound()) {
            return work.get();
        }
        return computeWithBoundSession(workSessionProvider.getWorkSession(createNew), work);
    }

    public <T> T computeWithBoundSession(WorkSession session, Supplier<T> work) {
        WorkSession previous = SessionManager.getBoundSession();
        if (session != null) {
            SessionManager.bind(session);
        }
        try {
            return work.get();
        } finally {
            if (previous != null) {
                SessionManager.bind(previous);
            } else {
                SessionManager.unbind();
            }
        }
    }

    public void executeWithBoundSession(boolean createNew, Runnable work) {
        computeWithBoundSession(createNew, () -> {
            work.run();
            return null;
        });
    }

    public void executeWithBoundSession(WorkSession session, Runnable work) {
        computeWithBoundSession(session, () -> {
            work.run();
            return null;
        });
    }
}
