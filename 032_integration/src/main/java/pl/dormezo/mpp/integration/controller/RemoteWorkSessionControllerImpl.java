/*
 * Thin REST layer over RemoteWorkSessionService. It creates a session with the given time-to-live
 * and returns its id, and it looks up a session's details by id. A missing session is reported as
 * HTTP 400 with a plain-text message rather than as an exception.
 */
package pl.dormezo.mpp.integration.controller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.mpp.integration.model.session.HyperonApiWorkSessionResponse;
import pl.dormezo.mpp.integration.service.session.RemoteWorkSessionService;

@RestController
public class RemoteWorkSessionControllerImpl implements RemoteWorkSessionController {

    private static final Logger log = LoggerFactory.getLogger(RemoteWorkSessionControllerImpl.class);

    private final RemoteWorkSessionService remoteWorkSessionService;

    @Override
    public int create(@PathVariable Integer ttlSeconds) {
        log.debug("API call: create, currentUser={}", LoginHelper.getCurrentUserName());
        return remoteWorkSessionService.createSession(ttlSeconds).getId();
    }

    @Override
    public ResponseEntity<?> getSessionDetails(@PathVariable int sid) {
        log.debug("API call: getSessionDetails, currentUser={}, session id={}", LoginHelper.getCurrentUserName(), sid);
        HyperonApiWorkSessionResponse hyperonApiWorkSessionResponse = remoteWorkSessionService.getSessionDetails(sid);
        // A null from the service means the session does not exist. For example, sid 7 yields a
        // 400 response with the body "Session with id=7 not exist".
        if (hyperonApiWorkSessionResponse != null) {
            log.debug("API call: getSessionDetails, returned session={}", hyperonApiWorkSessionResponse);
            return ResponseEntity.ok(hyperonApiWorkSessionResponse);
        }
        log.debug("API call: getSessionDetails, session with id={} not exist", sid);
        return ResponseEntity.badRequest().body("Session with id=" + sid + " not exist");
    }

    public RemoteWorkSessionControllerImpl(RemoteWorkSessionService remoteWorkSessionService) {
        this.remoteWorkSessionService = remoteWorkSessionService;
    }
}
