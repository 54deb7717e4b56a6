/*
 * Declares the two superpack operations on an uploaded file: exporting a resource and importing
 * with a result.
 */
package pl.dormezo.mpp.integration.service.superpack;

import java.io.IOException;

import org.springframework.web.multipart.MultipartFile;

public interface SuperpackService {
	ExportedSuperpackResource exportSuperpack(MultipartFile inputFile) throws IOException;

	SuperpackImportResult importSuperpack(MultipartFile inputFile) throws IOException;
}
