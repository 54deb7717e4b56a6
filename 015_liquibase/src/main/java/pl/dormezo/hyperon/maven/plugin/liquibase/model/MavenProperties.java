/*
 * Mutable settings read by the snapshot services; path fields are concatenated without separators,
 * so the slashes must be in the values.
 */
package pl.dormezo.hyperon.maven.plugin.liquibase.model;

import java.util.List;

import org.apache.maven.plugin.logging.Log;

public class MavenProperties {

    public String liquibaseDir;
    public String liquibaseSnapshotDir;
    public String projectVersion;
    public String projectBaseDir;
    public String lineSeparator;
    public List<String> changelogFiles;
    public Log logger;

}
