package pl.dormezo.mpp.mp.service.worksession;

import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;

/**
 * Told about each element of its type when a work session is published or rejected.
 */
public interface WorkSessionElementListener {

    void performOperation(int workSessionId, int id, WorkSessionStatus status);
}
