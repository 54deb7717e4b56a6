package pl.dormezo.hyperon.runtime.exception;

/**
 * Thrown if there is no active version for the specified profile. The profile and region information should be available in the exception state.
 *
 */
public class MissingActiveVersionException extends HyperonRuntimeException {

    private final String regionCode;

    private final String profileCode;

    public MissingActiveVersionException(String profileCode, String regionCode) {
        // Leaves the message null; profile and region are kept in fields.
        this(profileCode, regionCode, null);
    }

    public MissingActiveVersionException(String profileCode, String regionCode, String msg) {
        super(msg);
        this.regionCode = regionCode;
        this.profileCode = profileCode;
    }

    public MissingActiveVersionException(String profileCode, String regionCode, String msg, Throwable cause) {
        super(msg, cause);
        this.regionCode = regionCode;
        this.profileCode = profileCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getProfileCode() {
        return profileCode;
    }
}
