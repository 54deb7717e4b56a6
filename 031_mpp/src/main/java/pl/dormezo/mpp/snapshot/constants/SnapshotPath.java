package pl.dormezo.mpp.snapshot.constants;

/**
 * Fixed file names within a profile's directory of a snapshot.
 */
public enum SnapshotPath {
    CONTEXT(ProfileSnapshotFileConstants.CONTEXT_FILENAME),
    PROFILE_CONFIG("profile.config");

    private final String path;

    SnapshotPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
