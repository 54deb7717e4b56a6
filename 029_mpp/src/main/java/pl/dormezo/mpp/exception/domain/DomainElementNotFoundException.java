/*
 * Unchecked exception that keeps the missing element's path and the profile code as fields, so
 * handlers need not parse the message.
 */
package pl.dormezo.mpp.exception.domain;

import lombok.Getter;

/**
 * No domain element at the path in the profile.
 */
@Getter
public class DomainElementNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String path;

    private final String profileCode;

    public DomainElementNotFoundException(String path, String profileCode) {
        // A null path or code shows as "null" in the message.
        super("Domain element " + path + " not found in profile " + profileCode);
        this.path = path;
        this.profileCode = profileCode;
    }
}
