/*
 * Runs the base snapshot workflow with the logger from MavenProperties and a GitService built from
 * the project version.
 */
package pl.dormezo.hyperon.maven.plugin.liquibase;

import pl.dormezo.hyperon.maven.plugin.liquibase.model.MavenProperties;

public class DefaultLiquibaseSnapshotService extends AbstractLiquibaseSnapshotService {

    public DefaultLiquibaseSnapshotService(MavenProperties mavenProperties) {
        super(mavenProperties.logger, mavenProperties, new GitService(mavenProperties.projectVersion));
    }

}
