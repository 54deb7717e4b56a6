package pl.dormezo.hyperon.runtime.core.domain;

/**
 * The key of a user's session on a profile, as the session trees are kept: "user@profile".
 */
public final class SessionIdBuilder {

    private SessionIdBuilder() {
    }

    public static String getId(String user, String profileCode) {
        return user + "@" + profileCode;
    }
}
