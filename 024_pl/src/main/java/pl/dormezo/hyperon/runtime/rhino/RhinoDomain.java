package pl.dormezo.hyperon.runtime.rhino;

import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;

/**
 * The profiles' domains for Rhino scripts (their "domain" variable).
 */
public class RhinoDomain {

    private final HyperonEngine engine;

    public RhinoDomain(HyperonEngine engine) {
        this.engine = engine;
    }

    /**
     * The root of the profile's domain.
     */
    public HyperonDomainObject get(String profile) {
        return engine.getDomain(profile, "/");
    }

    /**
     * The object under the path, e.g. "/COVERS[OC]"; null when there is none.
     */
    public HyperonDomainObject get(String profile, String path) {
        return engine.getDomain(profile, path);
    }
}
