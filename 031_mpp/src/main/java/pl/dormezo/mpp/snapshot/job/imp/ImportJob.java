package pl.dormezo.mpp.snapshot.job.imp;

import java.nio.file.Path;
import java.util.concurrent.Callable;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.job.imp.result.ImportJobResult;

/**
 * Imports one kind of snapshot element from its root directory of the unpacked snapshot. It runs
 * on a worker thread under the security context of the user who started the import.
 */
abstract class ImportJob implements Callable<ImportJobResult> {

    protected final Path rootJobDirectoryPath;
    protected final SecurityContext securityContext;

    ImportJob(Path rootJobDirectoryPath, SecurityContext securityContext) {
        this.rootJobDirectoryPath = rootJobDirectoryPath;
        this.securityContext = securityContext;
    }

    public abstract SnapshotElement getJobName();

    public abstract ImportJobResult importElements();

    @Override
    public ImportJobResult call() {
        SecurityContext previous = SecurityContextHolder.getContext();
        SecurityContextHolder.setContext(securityContext);
        try {
            return importElements();
        } finally {
            SecurityContextHolder.setContext(previous);
        }
    }
}
