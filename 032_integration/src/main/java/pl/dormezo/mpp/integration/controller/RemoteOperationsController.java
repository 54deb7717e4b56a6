/*
 * Declares the HTTP contract for remote parameter changes. The int returned by POST
 * /remote/session is the sid path variable that every other call takes, so a session is created
 * first.
 */
package pl.dormezo.mpp.integration.controller;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

import pl.dormezo.mpp.integration.model.objects.HyperonElementIdentifier;
import pl.dormezo.mpp.integration.model.objects.HyperonParameterData;
import pl.dormezo.mpp.integration.model.objects.MpServiceResult;
import pl.dormezo.mpp.integration.model.objects.SessionMessage;

/**
 * Remote changes to parameters: a work session is created, rows of parameters are truncated or
 * added in it, and it is then published or rejected.
 */
@RequestMapping(value = "/remote", produces = MediaType.APPLICATION_JSON_VALUE)
public interface RemoteOperationsController {

    /**
     * The body is a bare JSON number bound to ttlSeconds, for example a body of 600.
     */
    @PostMapping("/session")
    int createWorkSession(@RequestBody Integer ttlSeconds);

    /**
     * The body may be left out, and then msg arrives as null, as it does for reject.
     */
    @PostMapping("/session/{sid}/publish")
    MpServiceResult publishWorkSession(@PathVariable("sid") int sid, @RequestBody(required = false) SessionMessage msg);

    @PostMapping("/session/{sid}/reject")
    MpServiceResult rejectWorkSession(@PathVariable("sid") int sid, @RequestBody(required = false) SessionMessage msg);

    /**
     * The parameter to truncate is named in the body, and the session is named in the path.
     */
    @PostMapping("/session/{sid}/truncate")
    MpServiceResult truncateRows(@PathVariable("sid") int sid, @RequestBody HyperonElementIdentifier param);

    /**
     * The target parameter travels inside the body as rowsData's parameterIdentifier, not in the
     * path.
     */
    @PostMapping("/session/{sid}/rows")
    MpServiceResult addRows(@PathVariable("sid") int sid, @RequestBody HyperonParameterData rowsData);
}
