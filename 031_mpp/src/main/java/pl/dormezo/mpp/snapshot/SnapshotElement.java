package pl.dormezo.mpp.snapshot;

/**
 * The kinds of elements a snapshot holds, each under its own root directory of the snapshot zip.
 * Declared in the order they are imported: profiles (with regions) before the domain, the domain
 * and tags before the parameters and functions that refer to them.
 */
public enum SnapshotElement {
    PROFILE("profiles"),
    DOMAIN("domain"),
    TAG("tags"),
    PARAM("parameters"),
    FUNCTION("functions");

    private final String rootDirectory;

    SnapshotElement(String rootDirectory) {
        this.rootDirectory = rootDirectory;
    }

    public String getRootDirectory() {
        return rootDirectory;
    }
}
