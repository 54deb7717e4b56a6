/*
 * Moves new Liquibase snapshot changes into a directory named after the project version and
 * commits them with Git. moveSnapshots first checks whether the snapshot directory holds anything
 * beyond the template. If it does, it moves that content to the version directory, puts an empty
 * template changelog back into the snapshot directory, and rewrites each configured changelog to
 * include the new version. Only then does it commit the Liquibase directory. Every path is built
 * by plain string concatenation of the shared MavenProperties fields, and subclasses may override
 * any of these steps.
 */
package pl.dormezo.hyperon.maven.plugin.liquibase;

import static pl.dormezo.hyperon.maven.plugin.liquibase.model.LiquibaseDefaultProperties.VERSION_CHANGELOG_FILE;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.apache.maven.plugin.logging.Log;

import pl.dormezo.hyperon.maven.plugin.liquibase.model.MavenProperties;

abstract class AbstractLiquibaseSnapshotService implements LiquibaseSnapshotService {

    /**
     * Used for both reading and rewriting changelog files, so the rewritten text depends on the
     * platform's default encoding.
     */
    protected static final Charset DEFAULT_CHARSET = Charset.defaultCharset();

    protected final Log logger;
    protected final MavenProperties mavenProperties;
    protected final GitService gitService;

    protected AbstractLiquibaseSnapshotService(Log logger, MavenProperties mavenProperties, GitService gitService) {
        this.logger = logger;
        this.mavenProperties = mavenProperties;
        this.gitService = gitService;
    }


    /**
     * The commit runs only after processing finishes; an IOException surfaces as
     * HyperonLiquibasePluginException and skips the commit.
     */
    @Override
    public void moveSnapshots() {
        if (thereAreChanges()) {
            processSnapshotFiles();
            commitChanges();
        } else {
            logger.info("No snapshots in liquibase directory - skipping");
        }
    }

    /**
     * listFiles gives null for a missing snapshot directory, so that case yields false instead of
     * an exception.
     */
    protected boolean thereAreChanges() {
        File snapshotDir = getSnapshotDir();

        // the snapshot directory always holds the template changelog, so more than one file means new changes
        return snapshotDir.listFiles() != null && Objects.requireNonNull(snapshotDir.listFiles()).length > 1;
    }

    /**
     * No separator is inserted, so projectBaseDir must not end in a slash and liquibaseSnapshotDir
     * must start with one; for example "/repo" plus "/src/main/resources/liquibase/snapshot/"
     * gives "/repo/src/main/resources/liquibase/snapshot/".
     */
    protected File getSnapshotDir() {
        return new File(String.format("%s%s", mavenProperties.projectBaseDir, mavenProperties.liquibaseSnapshotDir));
    }

    protected void commitChanges() {
        logger.info("Commiting liquibase directory");
        logger.info(liquibaseDir().getAbsolutePath());
        gitService.commitDirectory(liquibaseDir());
    }

    /**
     * Order matters: the move deletes the snapshot directory, the template copy recreates it, and
     * only then are the changelogs patched; IOExceptions are rethrown unchecked.
     */
    protected void processSnapshotFiles() {
        try {
            moveSnapshotFilesToProjectVersionDir();
            moveTemplateToSnapshot();
            modifyChangelogFiles();
        } catch (IOException e) {
            throw new HyperonLiquibasePluginException(e);
        }
    }

    private void modifyChangelogFiles() throws IOException {
        for (String changelogFile : mavenProperties.changelogFiles) {
            modifyChangelogFile(changelogFile);
        }
    }

    protected void modifyChangelogFile(String changelogFilename) throws IOException {
        File changelogFile = getChangelogFile(changelogFilename);
        replaceContentInFile(changelogFile);
    }

    /**
     * Every occurrence of the placeholder is replaced, and a file without one is rewritten
     * unchanged; the whole content is read into memory before the delete, so the rewrite comes
     * from that copy.
     */
    protected void replaceContentInFile(File changelogFile) throws IOException {
        logger.info(MessageFormat.format("Adding include to {0}", changelogFile.getName()));

        String content = FileUtils.readFileToString(changelogFile, DEFAULT_CHARSET);
        String modifiedContent = content.replace("<!--placeForVersionInclude-->", getFormattedSnapshotChangelogInclude());

        FileUtils.forceDelete(changelogFile);

        FileUtils.writeStringToFile(changelogFile, modifiedContent, DEFAULT_CHARSET);
    }

    /**
     * copyDirectory merges into an existing version directory; afterwards the whole snapshot
     * directory, template included, is removed.
     */
    protected void moveSnapshotFilesToProjectVersionDir() throws IOException {
        logger.info(MessageFormat.format("Moving changes to {0} directory", mavenProperties.projectVersion));

        File snapshotDir = getSnapshotDir();
        File projectVersionDir = getProjectVersionDir();
        FileUtils.copyDirectory(snapshotDir, projectVersionDir);
        FileUtils.deleteDirectory(snapshotDir);
    }

    protected void moveTemplateToSnapshot() throws IOException {
        logger.info("Preparing empty version.changelog.xml inside snapshot directory");

        File snapshotDir = getSnapshotDir();
        File templateChangeLogFile = getChangelogTemplateFile();
        copyFileToDestinationFromSource(snapshotDir, templateChangeLogFile);
    }

    /**
     * mkdir creates only the last path level and its result is ignored, so the parent Liquibase
     * directory must already exist.
     */
    private void copyFileToDestinationFromSource(File snapshotDir, File templateChangeLogFile) throws IOException {
        if (!snapshotDir.exists()) {
            snapshotDir.mkdir();
        }
        FileUtils.copyFileToDirectory(templateChangeLogFile, snapshotDir);
    }

    /**
     * With projectVersion "1.2.0" and liquibaseDir "/src/main/resources/liquibase/", this yields
     * "<base>/src/main/resources/liquibase/1.2.0".
     */
    protected File getProjectVersionDir() {
        return new File(String.format("%s%s%s", mavenProperties.projectBaseDir, mavenProperties.liquibaseDir, mavenProperties.projectVersion));
    }

    protected File getChangelogTemplateFile() {
        return new File(String.format("%s%s%s%s", mavenProperties.projectBaseDir, mavenProperties.liquibaseDir, "/template/", VERSION_CHANGELOG_FILE));
    }

    protected File getTemplateDir() {
        return new File(String.format("%s%s%s", mavenProperties.projectBaseDir, mavenProperties.liquibaseDir, "/template/"));
    }

    protected File getChangelogFile(String changelogFile) {
        return new File(String.format("%s%s%s", mavenProperties.projectBaseDir, mavenProperties.liquibaseDir, changelogFile));
    }

    protected File liquibaseDir() {
        return new File(String.format("%s%s", mavenProperties.projectBaseDir, mavenProperties.liquibaseDir));
    }

    // keeps the placeholder after the new include so later versions can be appended
    private String getFormattedSnapshotChangelogInclude() {
        // For version "1.2.0" the placeholder becomes an include of "1.2.0/version.changelog.xml",
        // then the line separator, four spaces of indent and the placeholder again.
        return MessageFormat.format("<include file=\"{0}/version.changelog.xml\" relativeToChangelogFile=\"true\" />" + "{1}" + "    " + "<!--placeForVersionInclude-->", mavenProperties.projectVersion, mavenProperties.lineSeparator);
    }

    /**
     * Unchecked wrapper so IOExceptions from the file steps can leave moveSnapshots, which
     * declares no checked exceptions.
     */
    protected static class HyperonLiquibasePluginException extends RuntimeException {

        public HyperonLiquibasePluginException(Throwable ex) {
            super("[Hyperon Liquibase Plugin] Error during changelog migrating process", ex);
        }
    }

}
