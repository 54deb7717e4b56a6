/*
 * Single entry point that moves pending Liquibase snapshot changes into a versioned location.
 */
package pl.dormezo.hyperon.maven.plugin.liquibase;

public interface LiquibaseSnapshotService {

    void moveSnapshots();

}
