package pl.dormezo.mpp.mp.service.worksession;

import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;

/**
 * Gives the work session that work is bound to.
 */
public interface WorkSessionProvider {

    /**
     * The current session; with create, a new one is opened when the user has none (else null).
     */
    WorkSession getWorkSession(boolean create);
}
