/*
 * Serves GET /domain/{profileCode}/paths. It passes the profile code from the URL to DomainService
 * and wraps the returned path collection in GetAllPathsResponse. The response is serialized as
 * JSON or protobuf, whichever the client accepts.
 */
package pl.dormezo.hyperon.rest.domain;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/domain", produces = {MediaType.APPLICATION_JSON_VALUE, "application/x-protobuf"})
@Tag(name = "Domain", description = "Endpoint related to domain")
public class DomainControllerSpringImpl implements DomainController {

    private static final Logger log = LoggerFactory.getLogger(DomainControllerSpringImpl.class);

    private final DomainService domainService;

    @Override
    @Operation(summary = "Get all domain paths",
               description = "Get all available domain paths from given profile")
    @GetMapping("/{profileCode}/paths")
    public GetAllPathsResponse getAllPaths(@Schema(description = "profile code from which domain will be taken",
                                                   required = true)
                                           @PathVariable String profileCode) {
        log.debug("getting all domain paths in profile:{}", profileCode);
        // With DomainServiceImpl, an unknown profile or a missing domain root yields an empty
        // collection rather than an error, so the response then lists no paths.
        final Collection<String> paths = domainService.getAll(profileCode);
        // Logs only the count, keeping debug output short for large domains.
        log.debug("got {} paths", paths.size());

        return new GetAllPathsResponse(paths);
    }

    // The service is injected once through the constructor and never replaced.
    public DomainControllerSpringImpl(DomainService domainService) {
        this.domainService = domainService;
    }
}
