/*
 * Wraps SuperpackService for HTTP. Download passes the uploaded file to the export and returns the
 * produced resource as an attachment. Upload imports the file and returns the import's message,
 * with 200 on success and 500 otherwise. In both methods, IOException and HyperonRuntimeException
 * are logged and turned into a 500 response whose body is the exception message, while any other
 * exception propagates.
 */
package pl.dormezo.mpp.integration.controller;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.integration.service.superpack.ExportedSuperpackResource;
import pl.dormezo.mpp.integration.service.superpack.SuperpackImportResult;
import pl.dormezo.mpp.integration.service.superpack.SuperpackService;

@RestController
public class SuperpackControllerImpl implements SuperpackController {

    private static final Logger log = LoggerFactory.getLogger(SuperpackControllerImpl.class);

    private final SuperpackService superpackService;

    @Override
    public ResponseEntity<?> download(MultipartFile inputFile) {
        try {
            ExportedSuperpackResource superpackResource = superpackService.exportSuperpack(inputFile);

            HttpHeaders headers = new HttpHeaders();
            // The file name is taken from the service result as-is and is not quoted.
            headers.add(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=" + superpackResource.getZipFileName());

            return new ResponseEntity<>(superpackResource.getResource(), headers, HttpStatus.OK);
        } catch (IOException | HyperonRuntimeException ex) {
            log.error("", ex);
            return new ResponseEntity<>(ex.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<String> upload(MultipartFile inputFile) {
        try {
            SuperpackImportResult superpackImportResult = superpackService.importSuperpack(inputFile);
            HttpStatus status = getResponseStatus(superpackImportResult);

            // The body is always the import's message, whether the status is 200 or 500.
            ResponseEntity<String> response = new ResponseEntity<>(superpackImportResult.getMessage(), status);
            log.info("response code:{}", response.getStatusCode());
            // Logs the full response body at info level, after the status line above.
            log.info(response.getBody());
            return response;
        } catch (IOException | HyperonRuntimeException ex) {
            log.error("", ex);
            return new ResponseEntity<>(ex.getMessage(), HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Maps the import outcome onto the response code: success gives 200, and anything else gives
     * 500.
     */
    private HttpStatus getResponseStatus(SuperpackImportResult superpackImportResult) {
        if (superpackImportResult.isSuccess()) {
            return HttpStatus.OK;
        } else {
            return HttpStatus.INTERNAL_SERVER_ERROR;
        }
    }

    @Autowired
    public SuperpackControllerImpl(SuperpackService superpackService) {
        this.superpackService = superpackService;
    }
}
