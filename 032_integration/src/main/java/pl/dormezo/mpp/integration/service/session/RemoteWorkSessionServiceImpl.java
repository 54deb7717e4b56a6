/*
 * Spring service that answers the remote work session contract by delegating to WorkSessionService
 * and turning each returned session into the API response with WorkSessionConverter.
 */
package pl.dormezo.mpp.integration.service.session;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.integration.model.session.HyperonApiWorkSessionResponse;
import pl.dormezo.mpp.integration.model.session.WorkSessionConverter;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

@Service
public class RemoteWorkSessionServiceImpl implements RemoteWorkSessionService {

    private final WorkSessionService workSessionService;

    @Autowired
    public RemoteWorkSessionServiceImpl(WorkSessionService workSessionService) {
        this.workSessionService = workSessionService;
    }

    @Override
    public HyperonApiWorkSessionResponse getSessionDetails(int sid) {
        return new WorkSessionConverter().toDto(workSessionService.get(sid));
    }

    /**
     * Passes the lifetime in seconds through unchanged; as in getSessionDetails, a new converter
     * is built on every call.
     */
    @Override
    public HyperonApiWorkSessionResponse createSession(int ttlSeconds) {
        return new WorkSessionConverter().toDto(workSessionService.createBackendSession(ttlSeconds));

    }
}
