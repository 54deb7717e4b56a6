/*
 * Stores an uploaded superpack zip in a given work directory and runs the superpack import on it
 * for the current profile. The public entry checks the upload, copies it to tmpDir under its base
 * name, and passes the stored absolute path to a new RestSuperpackImporter built with the injected
 * ServiceProvider. The returned status is read from the nodes that importer collected during the
 * run.
 */
package pl.dormezo.mpp.integration.service.superpack;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

import pl.dormezo.hyperon.common.utils.LoginHelper;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.superpack.imports.PackImportStatus;
import pl.dormezo.mpp.superpack.imports.PackNodes;
import pl.dormezo.mpp.superpack.imports.ServiceProvider;
import pl.dormezo.mpp.superpack.imports.SuperpackFile;

@Component
class SuperpackImporter {

	private static final Logger log = LoggerFactory.getLogger(SuperpackImporter.class);

	private final ServiceProvider serviceProvider;

	/**
	 * The qualifier selects the ServiceProvider bean named serviceProviderImpl, so another
	 * ServiceProvider bean cannot be injected here by mistake.
	 */
	SuperpackImporter(@Qualifier("serviceProviderImpl") ServiceProvider serviceProvider) {
		this.serviceProvider = serviceProvider;
	}

	PackImportStatus importSuperpack(MultipartFile inputFile, String tmpDir) throws IOException {
		PackNodes nodes = saveFiles(tmpDir, inputFile);
		return nodes.getImportStatus();
	}

	private PackNodes saveFiles(String tmpDir, MultipartFile inputFile) throws IOException {
		// A missing or zero-length upload is rejected before anything is written to disk.
		if (inputFile == null || inputFile.isEmpty()) {
			throw new HyperonRuntimeException("'file' header element must define imported superpack");
		}
		String name = inputFile.getOriginalFilename();
		return checkIfCorrectAndSave(tmpDir, name, inputFile);
	}

	private PackNodes checkIfCorrectAndSave(String tmpDir, String name, MultipartFile inputFile) throws IOException {
		// The suffix check is case-sensitive, so "pack.zip" is accepted and "pack.ZIP" is
		// rejected.
		if (name.endsWith(".zip")) {
			// only the bare file name is used, so the upload stays inside tmpDir
			Path path = Paths.get(tmpDir, FilenameUtils.getName(name));
			// The copy creates tmpDir's missing parents and replaces any file there with the same
			// name.
			FileUtils.copyInputStreamToFile(inputFile.getInputStream(), path.toFile());
			log.info("File uploaded to {}", path.toAbsolutePath());
			return importSuperpack(path.toAbsolutePath());
		} else {
			throw new HyperonRuntimeException("Incorrect file - must be zip");
		}
	}

	private PackNodes importSuperpack(Path absolutePath) {
		// A new importer is created per call, so node state from one import never carries into
		// another.
		RestSuperpackImporter importer = new RestSuperpackImporter(new SuperpackFile(absolutePath.toString()), serviceProvider);
		// getNodes is read only after importSuperpack has run, so the nodes hold this run's
		// status.
		importer.importSuperpack(LoginHelper.getCurrentProfileCode());
		return importer.getNodes();
	}


}
