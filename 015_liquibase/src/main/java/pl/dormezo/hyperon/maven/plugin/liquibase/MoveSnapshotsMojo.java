/*
 * Maven goal move-snapshots: it gathers its parameters and the project's version and base
 * directory into a MavenProperties object, hands that to a snapshot service, and calls
 * moveSnapshots once. The multiDatabase flag decides which service runs.
 */
package pl.dormezo.hyperon.maven.plugin.liquibase;

import java.io.File;
import java.util.List;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;

import pl.dormezo.hyperon.maven.plugin.liquibase.model.LiquibaseDefaultProperties;
import pl.dormezo.hyperon.maven.plugin.liquibase.model.MavenProperties;

/**
 * The goal: moves the project's pending snapshot changelogs under its version, with the
 * multi-database service when multiDatabase is true, else the default one.
 */
@Mojo(name = "move-snapshots")
public class MoveSnapshotsMojo extends AbstractMojo {

    /**
     * The default comes from LiquibaseDefaultProperties, and the property name lets it be set on
     * the command line with -DliquibaseDir.
     */
    @Parameter(property = "liquibaseDir", defaultValue = LiquibaseDefaultProperties.LIQUIBASE_DIR)
    String liquibaseDir;

    @Parameter(property = "liquibaseSnapshotDir", defaultValue = LiquibaseDefaultProperties.LIQUIBASE_SNAPSHOT_DIR)
    String liquibaseSnapshotDir;

    /**
     * The changelogs, under liquibaseDir, that the default service adds the version's include to.
     */
    @Parameter(property = "changelogFiles")
    List<String> changelogFiles;

    @Parameter(property = "multiDatabase", defaultValue = LiquibaseDefaultProperties.MULTI_DATABASE)
    boolean multiDatabase;

    /**
     * Read-only and taken from the project model rather than from the user. It names the version
     * that the snapshots move under.
     */
    @Parameter(defaultValue = "${project.version}", readonly = true)
    String projectVersion;

    @Parameter(defaultValue = "${project.basedir}", readonly = true)
    File projectBaseDir;

    @Override
    public void execute() {
        MavenProperties properties = new MavenProperties();
        properties.liquibaseDir = liquibaseDir;
        properties.liquibaseSnapshotDir = liquibaseSnapshotDir;
        properties.projectVersion = projectVersion;
        // Passed on as a path string, the form MavenProperties stores.
        properties.projectBaseDir = projectBaseDir.getPath();
        // The services receive the line separator of the JVM running the build, not a fixed one.
        properties.lineSeparator = System.lineSeparator();
        // Passed as given, so it may be null when no changelogFiles are configured.
        properties.changelogFiles = changelogFiles;
        properties.logger = getLog();
        // Both services take the same properties; only the implementation differs.
        LiquibaseSnapshotService service = multiDatabase
                ? new MultiDatabaseLiquibaseSnapshotService(properties)
                : new DefaultLiquibaseSnapshotService(properties);
        service.moveSnapshots();
    }
}
