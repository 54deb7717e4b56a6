/*
 * Reads a work session by id, or creates one living the given seconds.
 */
package pl.dormezo.mpp.integration.service.session;

import pl.dormezo.mpp.integration.model.session.HyperonApiWorkSessionResponse;

public interface RemoteWorkSessionService {

    HyperonApiWorkSessionResponse getSessionDetails(int sid);

    HyperonApiWorkSessionResponse createSession(int ttlSeconds);
}
