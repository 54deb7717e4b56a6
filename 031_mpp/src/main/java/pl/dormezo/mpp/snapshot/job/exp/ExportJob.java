package pl.dormezo.mpp.snapshot.job.exp;

import java.nio.file.Path;
import java.util.concurrent.Callable;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

import pl.dormezo.mpp.snapshot.configuration.exp.ElementConfiguration;

/**
 * Exports one kind of snapshot element into the temporary directory. It runs on a worker thread
 * under the security context of the user who started the export.
 */
abstract class ExportJob implements Callable<Path> {

    protected final ElementConfiguration elementConfiguration;
    protected final Path tmpPath;
    protected final SecurityContext securityContext;

    ExportJob(ElementConfiguration elementConfiguration, Path tmpPath, SecurityContext securityContext) {
        this.elementConfiguration = elementConfiguration;
        this.tmpPath = tmpPath;
        this.securityContext = securityContext;
    }

    /**
     * Writes the element's files and returns the directory written, or null when there was
     * nothing to export.
     */
    abstract Path export();

    @Override
    public Path call() {
        SecurityContext previous = SecurityContextHolder.getContext();
        SecurityContextHolder.setContext(securityContext);
        try {
            return export();
        } finally {
            SecurityContextHolder.setContext(previous);
        }
    }
}
