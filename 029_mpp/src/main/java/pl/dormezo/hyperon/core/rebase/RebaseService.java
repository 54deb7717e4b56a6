package pl.dormezo.hyperon.core.rebase;

import pl.dormezo.mpp.mp.api.dto.worksession.RebaseStatus;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;

/**
 * Bases the domain changes of a work session on the current head when head moved on meanwhile.
 */
public interface RebaseService {

    /**
     * The domain elements of the session that head moved on from, split into those that can be
     * rebased and those that cannot; null when the session has none. The listener (may be null)
     * is told of each element checked.
     */
    RebaseStatus findElementsToRebase(int sessionId, ProcessProgressListener listener);

    /** Bases each element that can be rebased on its new head; does nothing for a null status. */
    void rebaseElements(RebaseStatus status);
}
