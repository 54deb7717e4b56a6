package pl.dormezo.mpp.integration.controller;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * Download: takes a pack definition (XML) and returns the offline superpack zip it describes.
 * Upload: takes a superpack zip and imports it step by step.
 */
@RequestMapping("/superpack")
public interface SuperpackController {

    @PostMapping(value = "/download", consumes = MediaType.MULTIPART_FORM_DATA_VALUE, produces = "application/zip")
    ResponseEntity<?> download(@RequestParam("file") MultipartFile inputFile);

    @PostMapping(value = "/upload", consumes = MediaType.MULTIPART_FORM_DATA_VALUE, produces = MediaType.TEXT_PLAIN_VALUE)
    ResponseEntity<String> upload(@RequestParam("file") MultipartFile inputFile);
}
