/*
 * Accepts an uploaded pack XML, saves it as pack.xml in a temporary directory, validates it
 * against the pack schemas and returns its absolute path.
 */
package pl.dormezo.mpp.integration.service.superpack;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

import pl.dormezo.mpp.superpack.imports.SuperpackFile;

class PackDefinitionExporter {

    private static final Logger log = LoggerFactory.getLogger(PackDefinitionExporter.class);

    /**
     * Rejects a null or empty upload and any file whose original name is null or does not end in
     * ".xml"; the check is case-sensitive, so "pack.XML" fails. Every accepted upload is written
     * to the same name, tmpDir/pack.xml.
     */
    String exportPack(final String tmpDir, MultipartFile inputFile) throws IOException {
        if (inputFile == null || inputFile.isEmpty()) {
            throw new PackDefinitionExportException("'file' header element must define imported superpack");
        }
        String fileName = inputFile.getOriginalFilename();
        if (Objects.nonNull(fileName) && fileName.endsWith(".xml")) {
            Path packPath = Paths.get(tmpDir, "pack.xml");
            return exportPack(packPath, inputFile);
        } else {
            throw new PackDefinitionExportException("Incorrect file - must be xml");
        }
    }

    /**
     * Validation reads the file written here, so the copy must come first; the copy replaces any
     * file already at that path, and a validation error propagates to the caller.
     */
    private String exportPack(Path packPath, MultipartFile inputFile) throws IOException {
        FileUtils.copyInputStreamToFile(inputFile.getInputStream(), packPath.toFile());
        Path absolutePath = packPath.toAbsolutePath();
        log.info("File uploaded to {}", absolutePath);
        SuperpackFile superpackFile = new SuperpackFile(absolutePath.toString());
        PackValidator.validate(superpackFile);
        return absolutePath.toString();
    }
}
