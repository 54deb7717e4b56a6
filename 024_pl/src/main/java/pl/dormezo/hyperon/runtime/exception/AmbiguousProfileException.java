/*
 * Exception that carries the candidate profile codes, the region code and an optional version from
 * an ambiguous profile choice, so callers can inspect them apart from the message.
 */
package pl.dormezo.hyperon.runtime.exception;

import java.util.Collection;

/**
 * Thrown if the profile cannot be determined unambiguously. The candidate profiles, region and version
 * are available in the exception state.
 */
public class AmbiguousProfileException extends HyperonRuntimeException {

    /**
     * The caller's collection is stored by reference, so later changes to it show through
     * getProfiles.
     */
    private final Collection<String> profiles;

    private final String regionCode;

    private final String version;


    /**
     * Passes a null version, so getVersion returns null for exceptions built this way.
     */
    public AmbiguousProfileException(Collection<String> profiles, String regionCode, String msg) {
        this(profiles, regionCode, null, msg);
    }

    public AmbiguousProfileException(Collection<String> profiles, String regionCode, String version, String msg) {
        super(msg);
        this.profiles = profiles;
        this.regionCode = regionCode;
        this.version = version;
    }

    public AmbiguousProfileException(Collection<String> profiles, String regionCode, String version, String msg, Throwable cause) {
        super(msg, cause);
        this.profiles = profiles;
        this.regionCode = regionCode;
        this.version = version;
    }


    public Collection<String> getProfiles() {
        return profiles;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getVersion() {
        return version;
    }
}
