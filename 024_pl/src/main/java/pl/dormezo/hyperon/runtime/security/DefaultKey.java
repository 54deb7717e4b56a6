/*
 * Gives the location of the bundled public key in two forms: a source-tree path built from
 * project, resources directory and subfolder, and a classpath resource path.
 */
package pl.dormezo.hyperon.runtime.security;

/**
 * Default keys.
 *
 */
public enum DefaultKey {

    PUBLIC("hyperon-runtime", "security/key/public", "HyperonPublic.key");

    public static final String PRIVATE_KEY_FILENAME = "HyperonPrivate.key";

    private static final String RESOURCES_DIRECTORY = "/src/main/resources/";
    private String project;
    private String resourcePath;
    private String fileName;

    DefaultKey(String project, String resourcePath, String fileName) {
        this.project = project;
        this.resourcePath = resourcePath;
        this.fileName = fileName;
    }

    /**
     * For PUBLIC this yields
     * hyperon-runtime/src/main/resources/security/key/public/HyperonPublic.key, which as a file
     * path resolves against the working directory.
     */
    public String getFullPath() {
        return project + RESOURCES_DIRECTORY + resourcePath + "/" + fileName;
    }

    public String getPathWithoutFileName() {
        return project + RESOURCES_DIRECTORY + resourcePath;
    }

    /**
     * Drops the project and resources directory prefix, giving
     * security/key/public/HyperonPublic.key for PUBLIC, a name relative to the classpath root.
     */
    public String getResourcePath() {
        return resourcePath + "/" + fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
