package pl.dormezo.hyperon.maven.plugin.liquibase;

import java.io.File;
import java.io.IOException;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;

/**
 * Commits a directory of the working tree that holds it, with a message naming the project version.
 */
class GitService {

    private final String projectVersion;

    GitService(String projectVersion) {
        this.projectVersion = projectVersion;
    }

    /**
     * Stages the directory's new, changed and deleted files and commits only that directory, so
     * changes staged elsewhere stay out of the commit.
     */
    void commitDirectory(File directory) {
        File dir = directory.getAbsoluteFile();
        try (Repository repository = new FileRepositoryBuilder().findGitDir(dir).setMustExist(true).build();
             Git git = new Git(repository)) {
            String path = pathInWorkTree(repository, dir);
            git.add().addFilepattern(path).call();
            git.add().addFilepattern(path).setUpdate(true).call();
            git.commit()
                    .setOnly(path)
                    .setMessage("Liquibase changelogs of version " + projectVersion)
                    .call();
        } catch (IOException | GitAPIException | IllegalArgumentException e) {
            throw new AbstractLiquibaseSnapshotService.HyperonLiquibasePluginException(e);
        }
    }

    // git paths are relative to the working tree and always use "/"
    private static String pathInWorkTree(Repository repository, File dir) throws IOException {
        String path = repository.getWorkTree().getCanonicalFile().toPath()
                .relativize(dir.getCanonicalFile().toPath()).toString().replace(File.separatorChar, '/');
        return path.isEmpty() ? "." : path;
    }
}
