/*
 * Takes a multipart POST to /superpack/upload, passes the file to SuperpackService.importSuperpack
 * and turns the returned result into a plain-text response. An IOException or
 * HyperonRuntimeException also gives status 500, with the exception's message as the body. Any
 * other exception is not caught and propagates out of the method.
 */
package pl.dormezo.mpp.ui.administration.superpack.imports.rest;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.integration.service.superpack.SuperpackImportResult;
import pl.dormezo.mpp.integration.service.superpack.SuperpackService;

/**
 * REST endpoint that takes an uploaded superpack (zip with its XML) and imports it into the
 * system; the response text is the import's report, with status 500 when it failed.
 */
@RestController
@RequestMapping("/superpack")
public class SuperpackFileUpload {

    private static final Logger LOGGER = LoggerFactory.getLogger(SuperpackFileUpload.class);

    private final SuperpackService superpackService;

    @Autowired
    public SuperpackFileUpload(SuperpackService superpackService) {
        this.superpackService = superpackService;
    }

    @PostMapping(value = "/upload", consumes = {"multipart/form-data"}, produces = {"text/plain"})
    public ResponseEntity<String> upload(@RequestParam("file") MultipartFile inputFile) {
        try {
            SuperpackImportResult result = superpackService.importSuperpack(inputFile);
            // Logs only the outcome together with the client's file name. The report itself goes
            // back in the response body.
            LOGGER.info("superpack import of {} {}", inputFile.getOriginalFilename(), result.isSuccess() ? "succeeded" : "failed");
            return new ResponseEntity<>(result.getMessage(), result.isSuccess() ? HttpStatus.OK : HttpStatus.INTERNAL_SERVER_ERROR);
        } catch (IOException | HyperonRuntimeException e) {
            // The stack trace is logged under an empty message. The client gets only getMessage(),
            // which can be null for some exceptions.
            LOGGER.error("", e);
            return new ResponseEntity<>(e.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
