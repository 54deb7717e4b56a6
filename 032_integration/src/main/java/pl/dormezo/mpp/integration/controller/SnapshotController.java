/*
 * Declares the snapshot endpoints. Export reads a JSON request and answers with a zip resource,
 * and import takes a multipart upload and answers with a JSON import result.
 */
package pl.dormezo.mpp.integration.controller;

import java.util.concurrent.ExecutionException;

import org.springframework.core.io.Resource;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

import pl.dormezo.mpp.integration.model.snapshot.export.SnapshotExportConfigRequestDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.SnapshotImportResultDto;

/**
 * Exports a snapshot zip for a configuration and imports an uploaded snapshot zip.
 */
@RequestMapping("/snapshot")
public interface SnapshotController {

    /**
     * Declaring throws Exception lets any failure during the export propagate out of the handler.
     */
    @PostMapping(value = "/export", consumes = MediaType.APPLICATION_JSON_VALUE, produces = "application/zip")
    ResponseEntity<Resource> exportSnapshot(@RequestBody SnapshotExportConfigRequestDto requestConfig) throws Exception;

    /**
     * Only the file part is required. When the two flags are missing they default to false and
     * true, so a bare upload with just file runs with autocommit=false and
     * considerConfigFile=true.
     */
    @PostMapping(value = "/import", consumes = MediaType.MULTIPART_FORM_DATA_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<SnapshotImportResultDto> importSnapshot(
            @RequestParam("file") MultipartFile snapshotFile,
            @RequestParam(value = "autocommit", defaultValue = "false") boolean autocommit,
            @RequestParam(value = "considerConfigFile", defaultValue = "true") boolean considerConfigFile)
            throws ExecutionException, InterruptedException;
}
