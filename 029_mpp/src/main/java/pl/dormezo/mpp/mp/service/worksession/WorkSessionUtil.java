package pl.dormezo.mpp.mp.service.worksession;

/**
 * A domain element is recorded in a work session under the code "PROFILE:path", as the same path
 * can stand in several profiles.
 */
public final class WorkSessionUtil {

    public static final String PROFILE_SEPARATOR = ":";

    private WorkSessionUtil() {
    }

    public static String buildDomainElementCode(String profileCode, String path) {
        return profileCode + PROFILE_SEPARATOR + path;
    }

    /**
     * The profile part of a domain element's code, or null for a code without one.
     */
    public static String getProfileFromDomainElement(String elementCode) {
        int i = elementCode == null ? -1 : elementCode.indexOf(PROFILE_SEPARATOR);
        return i < 0 ? null : elementCode.substring(0, i);
    }

    /**
     * The path part of a domain element's code; a code without profile is a path.
     */
    public static String getPathFromDomainElement(String elementCode) {
        int i = elementCode == null ? -1 : elementCode.indexOf(PROFILE_SEPARATOR);
        return i < 0 ? elementCode : elementCode.substring(i + PROFILE_SEPARATOR.length());
    }
}
