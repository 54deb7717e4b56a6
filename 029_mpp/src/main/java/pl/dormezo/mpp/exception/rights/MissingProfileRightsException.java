/*
 * Checked exception, through MissingRightsException, so callers must declare or catch it. It holds
 * the profile code and the missing right.
 */
package pl.dormezo.mpp.exception.rights;

import lombok.Getter;

/**
 * The current user lacks the given right on the given profile.
 */
@Getter
public class MissingProfileRightsException extends MissingRightsException {

    private static final long serialVersionUID = 1L;

    /**
     * The kinds of profile right a check can find missing.
     */
    public enum ProfileRight {
        READ,
        WRITE,
        IMPORT,
        EXPORT
    }

    private final String profileCode;

    private final ProfileRight right;

    public MissingProfileRightsException(String profileCode, ProfileRight right) {
        // The constant's name enters the message, e.g. "Missing WRITE right for profile P".
        super("Missing " + right + " right for profile " + profileCode);
        this.profileCode = profileCode;
        this.right = right;
    }
}
