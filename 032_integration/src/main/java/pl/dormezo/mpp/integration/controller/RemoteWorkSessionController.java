/*
 * A second HTTP entry to work sessions that takes the time to live from the path, unlike
 * /remote/session, for example POST /remote/worksession/create/600.
 */
package pl.dormezo.mpp.integration.controller;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Creates remote work sessions and shows their details.
 */
@RequestMapping(value = "/remote/worksession", produces = MediaType.APPLICATION_JSON_VALUE)
public interface RemoteWorkSessionController {

    @PostMapping("/create/{ttlSeconds}")
    int create(@PathVariable("ttlSeconds") Integer ttlSeconds);

    /**
     * The wildcard body type lets the reply carry any shape of details together with its HTTP
     * status.
     */
    @GetMapping("/{sid}")
    ResponseEntity<?> getSessionDetails(@PathVariable("sid") int sid);
}
