/*
 * Runs the snapshot workflow with one snapshot subdirectory per database. Only database
 * subdirectories holding more than their template are copied into the version directory. For each
 * copied database, the matching changelog in the sibling changelog directory gets an include for
 * it. The whole snapshot directory is then deleted and rebuilt from the template directory, so
 * per-database patching takes the place of the base class's list of changelog files.
 */
package pl.dormezo.hyperon.maven.plugin.liquibase;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Objects;

import org.apache.commons.io.FileUtils;

import pl.dormezo.hyperon.maven.plugin.liquibase.model.MavenProperties;

public class MultiDatabaseLiquibaseSnapshotService extends AbstractLiquibaseSnapshotService {

    public MultiDatabaseLiquibaseSnapshotService(MavenProperties mavenProperties) {
        super(mavenProperties.logger, mavenProperties, new GitService(mavenProperties.projectVersion));
    }

    /**
     * Unlike the base check, a missing snapshot directory throws NullPointerException; plain files
     * inside it give null from listFiles and are skipped.
     */
    @Override
    protected boolean thereAreChanges() {
        File snapshotDir = getSnapshotDir();

        // each database has its own subdirectory; any of them holding more than the template counts as a change
        File[] files = Objects.requireNonNull(snapshotDir.listFiles());
        return Arrays.stream(files)
                .map(File::listFiles)
                .filter(Objects::nonNull)
                .anyMatch(fileList -> fileList.length > 1);
    }

    /**
     * copyDirectory creates the snapshot directory and copies every template subdirectory, so each
     * database starts again with only its template content.
     */
    @Override
    protected void moveTemplateToSnapshot() throws IOException {
        logger.info("Preparing empty version.changelog.xml inside snapshot directory");

        File snapshotDir = getSnapshotDir();
        File templateDir = getTemplateDir();
        FileUtils.copyDirectory(templateDir, snapshotDir);

    }

    /**
     * modifyChangelogFiles is not called here because copy has already patched one changelog per
     * changed database.
     */
    @Override
    protected void processSnapshotFiles() {
        try {
            moveSnapshotFilesToProjectVersionDir();
            moveTemplateToSnapshot();
        } catch (IOException e) {
            throw new HyperonLiquibasePluginException(e);
        }
    }

    @Override
    protected void moveSnapshotFilesToProjectVersionDir() throws IOException {
        logger.info(MessageFormat.format("Moving changes to {0} directory", mavenProperties.projectVersion));

        File snapshotDir = getSnapshotDir();
        File projectVersionDir = getProjectVersionDir();
        copy(snapshotDir, projectVersionDir);
        // This also removes unchanged database subdirectories, which moveTemplateToSnapshot then
        // recreates from the template.
        FileUtils.deleteDirectory(snapshotDir);
    }

    private void copy(File snapshotDir, File projectVersionDir) throws IOException {
        for (File file : Objects.requireNonNull(snapshotDir.listFiles())) {
            File[] actualChanges = file.listFiles();
            // Every entry of the snapshot directory must be a directory, or requireNonNull throws.
            if (Objects.requireNonNull(actualChanges).length > 1) {
                String dbName = file.getName();
                File dbDirectory = new File(projectVersionDir.getAbsolutePath() + "/" + dbName);
                FileUtils.copyDirectory(file, dbDirectory);
                // For "<liquibase>/1.2.0/db1", getParent gives "<liquibase>/1.2.0", resolveSibling
                // gives "<liquibase>/changelog", and the result is
                // "<liquibase>/changelog/db1/changelog.xml".
                Path changelogDirectory = dbDirectory.toPath()
                        .getParent()
                        .resolveSibling("changelog")
                        .resolve(dbName + "/changelog.xml");
                modifyChangelogFileForDb(changelogDirectory.toString(), dbName);
            }
        }
    }

    protected void modifyChangelogFileForDb(String changelogFilename, String dbName) throws IOException {
        File changelogFile = new File(changelogFilename);
        replaceContentInFileForDb(changelogFile, dbName);
    }

    protected void replaceContentInFileForDb(File changelogFile, String dbName) throws IOException {
        logger.info(MessageFormat.format("Adding include to {0}", changelogFile.getName()));

        String content = FileUtils.readFileToString(changelogFile, DEFAULT_CHARSET);
        String modifiedContent = content.replace("<!--placeForVersionInclude-->", getFormattedSnapshotChangelogInclude(dbName));

        FileUtils.forceDelete(changelogFile);

        FileUtils.writeStringToFile(changelogFile, modifiedContent, DEFAULT_CHARSET);
    }

    /**
     * For version "1.2.0" and database "db1" the include is "../../1.2.0/db1/changelog.xml", which
     * from "<liquibase>/changelog/db1/" climbs to the Liquibase directory and reaches the copied
     * files.
     */
    protected String getFormattedSnapshotChangelogInclude(String dbName) {
        return MessageFormat.format("<include file=\"../../{0}/{1}\" relativeToChangelogFile=\"true\" />" + "{2}" + "    " + "<!--placeForVersionInclude-->",
                mavenProperties.projectVersion, dbName + "/changelog.xml", mavenProperties.lineSeparator);
    }
}
