/*
 * Runs snapshot exports and imports as asynchronous jobs on one daemon worker thread, so a second
 * request waits until the first finishes. An export lets each configured element's job write into
 * a content directory, zips that directory into the working directory and deletes it. An import
 * unzips into a directory beside the zip, runs a job for each element whose root directory is
 * present, collects their results and, with autocommit, publishes the user's work session. Both
 * catch every Exception into a failed result and remove their content directory at the end.
 */
package pl.dormezo.mpp.snapshot;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.util.FileSystemUtils;

import pl.dormezo.mpp.imports.ImportResult;
import pl.dormezo.mpp.mp.facade.MppFacade;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.snapshot.configuration.exp.ElementConfiguration;
import pl.dormezo.mpp.snapshot.configuration.exp.SnapshotConfiguration;
import pl.dormezo.mpp.snapshot.configuration.imp.ImportConfiguration;
import pl.dormezo.mpp.snapshot.export.SnapshotExportResult;
import pl.dormezo.mpp.snapshot.imp.SnapshotImportResult;
import pl.dormezo.mpp.snapshot.job.exp.SnapshotExportJobFactory;
import pl.dormezo.mpp.snapshot.job.imp.SnapshotImportJobFactory;
import pl.dormezo.mpp.snapshot.job.imp.result.ImportJobResult;

/**
 * Exports snapshots to zip files and imports them back. Each kind of element goes into its own
 * root directory of the zip; elements are exported and imported in the order SnapshotElement
 * declares them. Exports and imports run one at a time on a worker thread, under the security
 * context of the user who started them. With autocommit, an import publishes the user's work session
 * that holds its changes.
 */
@Service
public class SnapshotFacade {

    private static final Logger log = LoggerFactory.getLogger(SnapshotFacade.class);
    /**
     * Filled with the export time as yyyyMMdd_HHmmss, so the zip is named snapshot_ followed by
     * that stamp and .zip.
     */
    private static final String SNAPSHOT_FILE_FORMAT = "snapshot_%s.zip";
    /**
     * Name of the export's scratch directory inside the working directory, and the suffix of the
     * import's scratch directory beside the zip.
     */
    private static final String CONTENT_DIRECTORY = "content";

    private final SnapshotExportJobFactory exportJobFactory;
    private final SnapshotImportJobFactory importJobFactory;
    private final MppFacade mppFacade;
    private final WorkSessionService workSessionService;
    /**
     * One thread, so jobs run one after another in request order; being a daemon, it does not keep
     * the JVM alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "snapshot-worker");
        thread.setDaemon(true);
        return thread;
    });

    public SnapshotFacade(SnapshotExportJobFactory exportJobFactory, SnapshotImportJobFactory importJobFactory,
                          MppFacade mppFacade, WorkSessionService workSessionService) {
        this.exportJobFactory = exportJobFactory;
        this.importJobFactory = importJobFactory;
        this.mppFacade = mppFacade;
        this.workSessionService = workSessionService;
    }

    public CompletableFuture<SnapshotExportResult> exportSnapshot(SnapshotConfiguration configuration,
                                                                  SecurityContext securityContext,
                                                                  String profileCode) {
        // The profile code is only logged; the job itself gets the configuration and the caller's
        // security context.
        log.info("snapshot export requested in profile {}: {}", profileCode, configuration);
        // Because export catches every Exception, the future normally completes with a result, a
        // failure included, rather than exceptionally.
        return CompletableFuture.supplyAsync(() -> export(configuration, securityContext), executor);
    }

    public CompletableFuture<SnapshotImportResult> importSnapshot(ImportConfiguration configuration,
                                                                  SecurityContext securityContext,
                                                                  String profileCode) {
        log.info("snapshot import requested in profile {}: {}", profileCode, configuration);
        return CompletableFuture.supplyAsync(() -> importFrom(configuration, securityContext), executor);
    }

    @PreDestroy
    void shutdown() {
        // Interrupts a running job and drops queued ones, whose futures then never complete.
        executor.shutdownNow();
    }

    private SnapshotExportResult export(SnapshotConfiguration configuration, SecurityContext securityContext) {
        Path workingDirectory = configuration.getWorkingDirectoryPath();
        Path contentDirectory = workingDirectory.resolve(CONTENT_DIRECTORY);
        try {
            // Created up front so each element job can write under it; the working directory is
            // created along with it.
            Files.createDirectories(contentDirectory);
            // values() gives declaration order, so profiles are written before the domain, tags,
            // parameters and functions.
            for (SnapshotElement element : SnapshotElement.values()) {
                Optional<ElementConfiguration> elementConfiguration = configuration.findConfiguration(element);
                if (elementConfiguration.isPresent()) {
                    log.debug("exporting {}", element);
                    // The job runs here, synchronously on the worker thread; any exception it
                    // throws ends the whole export as a failure.
                    Path written = exportJobFactory.create(element, elementConfiguration.get(), contentDirectory, securityContext).call();
                    log.debug("exported {} into {}", element, written);
                }
            }
            Path zip = workingDirectory.resolve(String.format(SNAPSHOT_FILE_FORMAT, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())));
            zip(contentDirectory, zip);
            // Only the zip stays in the working directory; after success the delete in finally
            // finds nothing left to remove.
            FileSystemUtils.deleteRecursively(contentDirectory);
            log.info("snapshot exported to {}", zip);
            return SnapshotExportResult.success(zip);
        } catch (Exception e) {
            log.error("snapshot export failed", e);
            return SnapshotExportResult.failure(e.getMessage());
        } finally {
            // Removes a partial content directory after a failure; deleteQuietly only logs a
            // failed delete, so the result being returned is kept.
            deleteQuietly(contentDirectory);
        }
    }

    private SnapshotImportResult importFrom(ImportConfiguration configuration, SecurityContext securityContext) {
        Path zip = configuration.getSnapshotZipFilePath();
        // For example, snapshot_a.zip unpacks into snapshot_a.zip_content in the same directory.
        Path contentDirectory = zip.resolveSibling(zip.getFileName() + "_" + CONTENT_DIRECTORY);
        SnapshotImportResult result = new SnapshotImportResult();
        try {
            unzip(zip, contentDirectory);
            List<SnapshotElement> elements = new ArrayList<>();
            List<SnapshotElement> imported = new ArrayList<>();
            for (SnapshotElement element : SnapshotElement.values()) {
                // An element counts only when its root directory is in the zip, taken in
                // declaration order; a zip with profiles and functions gives [PROFILE, FUNCTION].
                if (Files.isDirectory(contentDirectory.resolve(element.getRootDirectory()))) {
                    elements.add(element);
                }
            }
            for (int i = 0; i < elements.size(); i++) {
                SnapshotElement element = elements.get(i);
                // A 1-based copy the lambda can capture; with two elements the listener hears
                // (PROFILE, 1, 2), then (FUNCTION, 2, 2).
                int current = i + 1;
                configuration.findProgressListener().ifPresent(listener -> listener.nextElement(element, current, elements.size()));
                Optional<Callable<ImportJobResult>> job = importJobFactory.create(element, configuration,
                        contentDirectory.resolve(element.getRootDirectory()), securityContext);
                if (job.isPresent()) {
                    log.debug("importing {}", element);
                    result.addJobResult(toJobResult(job.get().call()));
                    imported.add(element);
                } else {
                    // Such an element still counts in the progress total but is left out of the
                    // imported list.
                    log.warn("the snapshot holds {}, which is not imported", element);
                }
            }
            // Reached only when every job finished without throwing, so a failed import publishes
            // nothing.
            if (configuration.isAutocommitEnabled()) {
                publishWorkSession(securityContext);
            }
            // For example "imported PROFILE, FUNCTION"; with nothing imported the message is just
            // "imported ".
            result.setMessage("imported " + imported.stream().map(Enum::name).collect(Collectors.joining(", ")));
        } catch (Exception e) {
            log.error("snapshot import failed", e);
            // Job results added before the failure stay in the result alongside the failure
            // message.
            result.setFailed(true);
            result.setMessage(e.getMessage());
        } finally {
            deleteQuietly(contentDirectory);
        }
        return result;
    }

    /**
     * Publishes the open work session of the importing user, if the import left one.
     */
    private void publishWorkSession(SecurityContext securityContext) {
        // The worker thread's holder gets the importing user's context for these calls and is set
        // back afterwards, so no user's context stays on the shared thread.
        SecurityContext previous = SecurityContextHolder.getContext();
        SecurityContextHolder.setContext(securityContext);
        try {
            int sid = workSessionService.getWorkSessionId();
            if (sid != WorkSessionService.NO_SESSION) {
                log.debug("publishing work session {} of the snapshot import", sid);
                mppFacade.publishWorkSession(sid);
            }
        } finally {
            SecurityContextHolder.setContext(previous);
        }
    }

    @SuppressWarnings("unchecked")
    private static ImportJobResult<? extends ImportResult> toJobResult(ImportJobResult<?> jobResult) {
        // Unchecked because of erasure: nothing is checked at run time; it only gives addJobResult
        // the bound type it takes.
        return (ImportJobResult<? extends ImportResult>) jobResult;
    }

    private static void zip(Path sourceDirectory, Path zip) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(sourceDirectory)) {
            // The start directory is left out; sorting puts each directory before the paths inside
            // it and makes the entry order repeatable. Collecting first closes the walk's stream
            // before writing begins.
            files = walk.filter(path -> !path.equals(sourceDirectory)).sorted().collect(Collectors.toList());
        }
        try (OutputStream out = Files.newOutputStream(zip); ZipOutputStream zipOut = new ZipOutputStream(out)) {
            for (Path file : files) {
                // Zip entry names use '/', so a platform's backslash separators are rewritten; the
                // trailing slash added for directories is what makes ZipEntry.isDirectory true
                // when unzip reads them back.
                String entryName = sourceDirectory.relativize(file).toString().replace('\\', '/');
                // directories go in too: a profile, region or version directory may hold no file
                zipOut.putNextEntry(new ZipEntry(Files.isDirectory(file) ? entryName + "/" : entryName));
                // Only regular files have content; a directory entry is closed empty.
                if (Files.isRegularFile(file)) {
                    Files.copy(file, zipOut);
                }
                zipOut.closeEntry();
            }
        }
    }

    /**
     * Unpacks the zip into the target directory; an entry that would land outside it is refused.
     */
    private static void unzip(Path zip, Path targetDirectory) throws IOException {
        // Absolute and normalized so the startsWith check below compares paths in the same form.
        Path target = Files.createDirectories(targetDirectory).toAbsolutePath().normalize();
        try (InputStream in = Files.newInputStream(zip); ZipInputStream zipIn = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                // For example, an entry named ../x normalizes to the parent of target and is
                // refused, failing the whole import.
                Path entryPath = target.resolve(entry.getName()).normalize();
                if (!entryPath.startsWith(target)) {
                    throw new IOException("snapshot entry outside the snapshot: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(entryPath);
                } else {
                    // A file entry may come without entries for its directories, so they are
                    // created here.
                    Files.createDirectories(entryPath.getParent());
                    // Copies only the current entry's bytes; with no replace option, a second
                    // entry of the same name throws FileAlreadyExistsException.
                    Files.copy(zipIn, entryPath);
                }
                zipIn.closeEntry();
            }
        }
    }

    private static void deleteQuietly(Path directory) {
        try {
            // A missing directory is no error here: deleteRecursively then returns false.
            FileSystemUtils.deleteRecursively(directory);
        } catch (IOException e) {
            log.warn("could not delete {}", directory, e);
        }
    }
}
