/*
 * Exposes snapshot export and import over HTTP through SnapshotFacade. Export converts the request
 * DTO into a SnapshotConfiguration, waits on the facade's future and returns the resulting zip as
 * an attachment, or answers 500 when the export is not successful. Import first copies the
 * uploaded file into a new, uniquely named temporary directory. It then runs the facade import
 * with the caller's security context and profile code and blocks for the result. The result is
 * converted to a DTO and answered with 500 if its status is ERROR and 200 otherwise. The copied
 * file and its directory are deleted once the import call returns or throws.
 */
package pl.dormezo.mpp.integration.controller;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.integration.controller.converter.SnapshotExportConfigRequestConverter;
import pl.dormezo.mpp.integration.model.snapshot.export.SnapshotExportConfigRequestDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.SnapshotImportResultDto;
import pl.dormezo.mpp.integration.snapshot.ImportResultConverter;
import pl.dormezo.mpp.snapshot.SnapshotFacade;
import pl.dormezo.mpp.snapshot.TmpDirResolver;
import pl.dormezo.mpp.snapshot.configuration.exp.SnapshotConfiguration;
import pl.dormezo.mpp.snapshot.configuration.imp.ImportConfiguration;
import pl.dormezo.mpp.snapshot.export.SnapshotExportResult;
import pl.dormezo.mpp.snapshot.imp.SnapshotImportResult;

@RestController
public class SnapshotControllerImpl implements SnapshotController {

    private static final Logger log = LoggerFactory.getLogger(SnapshotControllerImpl.class);
    /**
     * Every import uses this base directory, and each request gets its own subdirectory below it.
     */
    private static final Path SNAPSHOT_IMPORT_TMP_PATH = TmpDirResolver.TMP_DIR.resolve("snapshot").resolve("import");
    private static final String SNAPSHOT_FILENAME = "snapshot.zip";

    private final SnapshotFacade snapshot;
    private final ImportResultConverter importResultConverter;
    private final SnapshotExportConfigRequestConverter requestConverter;

    @Override
    public ResponseEntity<Resource> exportSnapshot(SnapshotExportConfigRequestDto requestConfig) throws Exception {
        log.debug("Export for config: {}", requestConfig);
        SnapshotExportResult snapshotExportResult = getSnapshotExportResult(requestConfig);
        if (snapshotExportResult.isExportSuccessful()) {
            Path snapshotZipPath = snapshotExportResult.getSnapshotZipPath();
            // The headers are read from the file on disk, so Files.size throws IOException if the
            // zip is no longer there.
            HttpHeaders headers = buildHeadersForSnapshotFile(snapshotZipPath);
            // The body is read from this path when Spring writes the response, so the zip must
            // still exist at that point; this method does not delete it.
            FileSystemResource resource = new FileSystemResource(snapshotZipPath.toFile());
            return new ResponseEntity<>(resource, headers, HttpStatus.OK);
        }
        return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
    }

    private HttpHeaders buildHeadersForSnapshotFile(Path snapshotZipPath) throws IOException {
        HttpHeaders headers = new HttpHeaders();
        // Only the zip's file name is sent, not its full path, and it is not quoted.
        headers.add(HttpHeaders.CONTENT_DISPOSITION, String.format("attachment; filename=%s", snapshotZipPath.getFileName()));
        headers.add(HttpHeaders.CONTENT_TYPE, "application/zip");
        headers.add(HttpHeaders.CONTENT_LENGTH, String.valueOf(Files.size(snapshotZipPath)));
        return headers;
    }

    private SnapshotExportResult getSnapshotExportResult(SnapshotExportConfigRequestDto requestConfig) throws Exception {
        // The security context and profile code are read on the request thread and passed to the
        // facade explicitly. get() blocks until the export finishes and rethrows a failure as
        // ExecutionException.
        return snapshot.exportSnapshot(
                getSnapshotConfiguration(requestConfig),
                SecurityHelper.getSecurityContext(),
                LoginHelper.getCurrentProfileCode()).get();
    }

    @Override
    public ResponseEntity<SnapshotImportResultDto> importSnapshot(MultipartFile snapshotFile, boolean autocommit, boolean considerConfigFile) throws ExecutionException, InterruptedException {
        // The copy happens before the try block, so if it fails, the IllegalArgumentException
        // propagates and no cleanup runs.
        Path snapshotFilePath = convertToZipFile(snapshotFile);

        try {
            // importResultConverter is applied as a Function to the raw result before the DTO is
            // wrapped in a response, and get() blocks until the whole chain completes.
            return launchImportSnapshot(snapshotFilePath, autocommit, considerConfigFile, LoginHelper.getCurrentProfileCode())
                    .thenApply(importResultConverter)
                    .thenApply(this::wrapToResponse)
                    .get();
        } finally {
            // If a delete fails here, its IllegalArgumentException replaces whatever the try block
            // returned or threw.
            deleteTempDirectories(snapshotFilePath);
        }
    }

    private ResponseEntity<SnapshotImportResultDto> wrapToResponse(SnapshotImportResultDto dto) {
        return new ResponseEntity<>(dto, getResponseHttpCode(dto.getImportStatus()));
    }

    private Path convertToZipFile(MultipartFile snapshotFile) {
        Path snapshotFilePath = getSnapshotImportFilePath();
        try {
            // Creates the unique parent directory first, because copyInputStreamToFile writes into
            // that path.
            Files.createDirectories(snapshotFilePath.getParent());
            log.info("Imported file with name: {} will be transferred to: {}", snapshotFile.getOriginalFilename(), snapshotFilePath);
            FileUtils.copyInputStreamToFile(snapshotFile.getInputStream(), snapshotFilePath.toFile());
            return snapshotFilePath;
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Path getSnapshotImportFilePath() {
        return getUniqueImportTmpDirectory().resolve(SNAPSHOT_FILENAME);
    }

    private Path getUniqueImportTmpDirectory() {
        // The directory name is the current time in milliseconds, a dash and a random UUID, so
        // concurrent uploads get separate directories even within the same millisecond.
        return SNAPSHOT_IMPORT_TMP_PATH.resolve(System.currentTimeMillis() + "-" + UUID.randomUUID());
    }

    private CompletableFuture<SnapshotImportResult> launchImportSnapshot(Path zipFilePath, boolean autocommit, boolean considerConfigFile, String currentProfileCode) {
        ImportConfiguration defaultImportConfiguration = getImportConfiguration(zipFilePath, autocommit, considerConfigFile);
        return snapshot.importSnapshot(
                defaultImportConfiguration,
                SecurityHelper.getSecurityContext(),
                currentProfileCode);
    }

    private ImportConfiguration getImportConfiguration(Path zipFilePath, boolean autocommit, boolean considerConfigFile) {
        // Starts from the default configuration for the zip and overrides only the two flags taken
        // from the request.
        ImportConfiguration defaultImportConfiguration = ImportConfiguration.createDefaultImportConfiguration(zipFilePath);
        defaultImportConfiguration.setConsiderConfigFile(considerConfigFile);
        defaultImportConfiguration.setAutocommitEnabled(autocommit);
        return defaultImportConfiguration;
    }

    /**
     * The file must be deleted before its directory, because Files.delete fails on a non-empty
     * directory. Anything else left in that directory makes the second delete throw.
     */
    private void deleteTempDirectories(Path snapshotFilePath) {
        try {
            Files.delete(snapshotFilePath);
            Files.delete(snapshotFilePath.getParent());
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private HttpStatus getResponseHttpCode(GeneralImportStatus importStatus) {
        // Only ERROR maps to 500; every other status gives 200.
        return importStatus == GeneralImportStatus.ERROR ? HttpStatus.INTERNAL_SERVER_ERROR : HttpStatus.OK;
    }

    private SnapshotConfiguration getSnapshotConfiguration(SnapshotExportConfigRequestDto requestConfig) {
        return requestConverter.getSnapshotConfiguration(requestConfig);
    }

    public SnapshotControllerImpl(SnapshotFacade snapshot, ImportResultConverter importResultConverter, SnapshotExportConfigRequestConverter requestConverter) {
        this.snapshot = snapshot;
        this.importResultConverter = importResultConverter;
        this.requestConverter = requestConverter;
    }
}
