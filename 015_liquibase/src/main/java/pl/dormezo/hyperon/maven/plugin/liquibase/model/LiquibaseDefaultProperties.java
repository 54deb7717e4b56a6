/*
 * Default path fragments and settings; the directory values begin and end with a slash so they can
 * be appended straight to a base directory.
 */
package pl.dormezo.hyperon.maven.plugin.liquibase.model;

public class LiquibaseDefaultProperties {

    public static final String VERSION_CHANGELOG_FILE = "version.changelog.xml";
    public static final String LIQUIBASE_DIR = "/src/main/resources/liquibase/";
    public static final String LIQUIBASE_SNAPSHOT_DIR = "/src/main/resources/liquibase/snapshot/";
    public static final String TEMPLATE_DIR = "/template/";
    /**
     * An unchanged snapshot directory holds just this many entries: the template changelog.
     */
    public static final int DEFAULT_SNAPSHOT_DIR_SIZE = 1;
    public static final String MULTI_DATABASE = "false";

}
