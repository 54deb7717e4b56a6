/*
 * Tests the snapshot-moving goal end to end on a temporary project. Each test writes changelog
 * files under the liquibase resources folder and commits them into a fresh git repository. It then
 * runs the goal for version 1.1 and checks the resulting tree and the rewritten master changelog.
 * Last, it checks that the goal left a clean working tree with its own commit on top. The
 * single-database case names its master changelog explicitly, while the multi-database case passes
 * no list and relies on per-database folders under changelog.
 */
package pl.dormezo.hyperon.maven.plugin.liquibase;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.jgit.api.Git;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.dormezo.hyperon.maven.plugin.liquibase.model.LiquibaseDefaultProperties;

/**
 * The goal with its default folders, on a project of version 1.1 in a new git repository.
 */
class MoveSnapshotsMojoTest {

    /**
     * EMPTY is a changelog with no content. PLACE holds the marker comment where the goal puts its
     * version include, and the tests check that the marker is still there afterwards.
     */
    static final String EMPTY = "<databaseChangeLog/>";
    static final String PLACE = "<databaseChangeLog>\n    <!--placeForVersionInclude-->\n</databaseChangeLog>";

    @TempDir
    Path project;

    /**
     * Every file the tests write or inspect lives under this folder of the temporary project.
     */
    Path liquibase() {
        return project.resolve("src/main/resources/liquibase");
    }

    @Test
    void movesTheSnapshotUnderTheVersion() throws Exception {
        // The template and snapshot version changelogs are both EMPTY, so the checks can only tell
        // which file names remain, not what content the snapshot was reset to.
        write("changelog.xml", PLACE);
        write("template/version.changelog.xml", EMPTY);
        write("snapshot/version.changelog.xml", EMPTY);
        write("snapshot/add-table.xml", EMPTY);

        try (Git git = run(false, List.of("changelog.xml"))) {
            assertThat(liquibase().resolve("1.1")).isDirectoryContaining("glob:**/add-table.xml")
                .isDirectoryContaining("glob:**/version.changelog.xml");
            // After the move, the snapshot folder keeps only its version changelog, and the change
            // file add-table.xml is gone from it.
            assertThat(liquibase().resolve("snapshot").toFile().list()).containsExactly("version.changelog.xml");
            // The master changelog sits directly in the liquibase folder next to 1.1, so the
            // include path is just 1.1/version.changelog.xml. The marker must remain so that a
            // later version can be inserted the same way.
            assertThat(Files.readString(liquibase().resolve("changelog.xml")))
                .contains("<include file=\"1.1/version.changelog.xml\" relativeToChangelogFile=\"true\" />")
                .contains("<!--placeForVersionInclude-->");
            assertCommitted(git);
        }
    }

    @Test
    void movesEachDatabasesSnapshotUnderTheVersion() throws Exception {
        // Both databases get a master changelog, a template and a snapshot changelog, but only
        // postgresql gets an extra change file.
        write("changelog/postgresql/changelog.xml", PLACE);
        write("changelog/oracle/changelog.xml", PLACE);
        for (String db : List.of("postgresql", "oracle")) {
            write("template/" + db + "/changelog.xml", EMPTY);
            write("snapshot/" + db + "/changelog.xml", EMPTY);
        }
        write("snapshot/postgresql/add-table.xml", EMPTY);

        try (Git git = run(true, null)) {
            // Only postgresql appears under 1.1, so oracle, whose snapshot holds nothing beyond
            // its changelog, is not moved and its master changelog must stay exactly PLACE.
            assertThat(liquibase().resolve("1.1").toFile().list()).containsExactly("postgresql");
            assertThat(liquibase().resolve("1.1/postgresql/add-table.xml")).exists();
            assertThat(liquibase().resolve("snapshot/postgresql").toFile().list()).containsExactly("changelog.xml");
            // This master changelog lies two folders below the liquibase root
            // (changelog/postgresql), hence the ../../ prefix on the included path.
            assertThat(Files.readString(liquibase().resolve("changelog/postgresql/changelog.xml")))
                .contains("<include file=\"../../1.1/postgresql/changelog.xml\" relativeToChangelogFile=\"true\" />");
            assertThat(Files.readString(liquibase().resolve("changelog/oracle/changelog.xml"))).isEqualTo(PLACE);
            assertCommitted(git);
        }
    }

    /**
     * Creates any missing parent folders and overwrites a file already at that path.
     */
    void write(String file, String content) throws IOException {
        Path path = liquibase().resolve(file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, content);
    }

    /**
     * Commits the project as it stands, then runs the goal as Maven fills it by default.
     */
    Git run(boolean multiDatabase, List<String> changelogFiles) throws Exception {
        // Committing the written files first means that a clean status afterwards reflects only
        // what the goal itself changed and committed.
        Git git = Git.init().setDirectory(project.toFile()).call();
        git.add().addFilepattern(".").call();
        git.commit().setMessage("init").setAuthor("test", "test@example.com").setCommitter("test", "test@example.com").call();
        MoveSnapshotsMojo mojo = new MoveSnapshotsMojo();
        // Fields are assigned directly instead of through Maven. projectVersion "1.1" names the
        // target folder and appears in the commit message checked by assertCommitted.
        mojo.liquibaseDir = LiquibaseDefaultProperties.LIQUIBASE_DIR;
        mojo.liquibaseSnapshotDir = LiquibaseDefaultProperties.LIQUIBASE_SNAPSHOT_DIR;
        mojo.multiDatabase = multiDatabase;
        mojo.changelogFiles = changelogFiles;
        mojo.projectVersion = "1.1";
        mojo.projectBaseDir = project.toFile();
        mojo.execute();
        return git;
    }

    /**
     * A clean status together with the newest commit's message shows that the goal committed every
     * change it made, under the expected message.
     */
    static void assertCommitted(Git git) throws Exception {
        assertThat(git.status().call().isClean()).isTrue();
        assertThat(git.log().call().iterator().next().getFullMessage()).isEqualTo("Liquibase changelogs of version 1.1");
    }
}
