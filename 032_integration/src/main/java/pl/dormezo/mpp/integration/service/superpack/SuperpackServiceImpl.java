/*
 * Runs superpack export and import, each in a fresh work directory from WorkDirUtils. Export
 * writes the pack definition XML there and passes the directory and XML path to SuperpackExporter.
 * Import hands the upload to SuperpackImporter. It then turns the resulting PackImportStatus into
 * a success flag and a plain-text report built from localised messages and per-step results.
 */
package pl.dormezo.mpp.integration.service.superpack;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

import pl.dormezo.mpp.integration.util.MessageUtil;
import pl.dormezo.mpp.superpack.imports.PackImportStatus;
import pl.dormezo.mpp.utils.WorkDirUtils;

@Service
public class SuperpackServiceImpl implements SuperpackService {

	private static final Logger log = LoggerFactory.getLogger(SuperpackServiceImpl.class);

	private final PackDefinitionExporter definitionExporter;
	private final SuperpackExporter superpackExporter;
	private final SuperpackImporter superpackImporter;
	private final MessageUtil messages;

	@Autowired
	public SuperpackServiceImpl(SuperpackExporter superpackExporter, SuperpackImporter superpackImporter,
			MessageUtil messages) {
		this.superpackExporter = superpackExporter;
		this.superpackImporter = superpackImporter;
		this.messages = messages;
		// The definition exporter is built here rather than injected, so each service instance has
		// its own.
		this.definitionExporter = new PackDefinitionExporter();
	}

	@Override
	public ExportedSuperpackResource exportSuperpack(MultipartFile inputFile) throws IOException {
		String tmpDir = WorkDirUtils.createNewWorkDirectory();
		String xmlPath = definitionExporter.exportPack(tmpDir, inputFile);
		return superpackExporter.exportSuperPack(tmpDir, xmlPath);
	}

	@Override
	public SuperpackImportResult importSuperpack(MultipartFile inputFile) throws IOException {
		String tmpDir = WorkDirUtils.createNewWorkDirectory();
		PackImportStatus result = superpackImporter.importSuperpack(inputFile, tmpDir);
		StringBuilder msg = new StringBuilder();
		boolean success = false;
		// Any interruption marks the import as failed; a system interruption adds the system
		// message after its localised label, and a user interruption adds only its label.
		if (result.isInterruptedBySystem() || result.isInterruptedByUser()) {
			msg.append(messages.getDefaultMessage("superpack.dialog.result.processInterrupted",
					result.isInterruptedBySystem() ?
							messages.getDefaultMessage("superpack.dialog.result.system.interruption") + " " + result.getSystemMessage() :
							messages.getDefaultMessage("superpack.dialog.result.user.interruption")));

		} else {
			// Success means only that nothing interrupted the run, so steps marked ERR below still
			// leave it true.
			success = true;
		}
		// For three steps with two run, the report continues "\n Steps:3\n Executed:2\n Steps
		// results:" followed by one line per step.
		msg.append("\n Steps:").append(result.getHowManySteps());
		msg.append("\n Executed:").append(result.getHowManyExecuted());
		msg.append("\n Steps results:");
		for (PackImportStatus.StepStatus stepStatus : result.getStatuses()) {
			// Each step line reads like "stepA: OK" or "stepB: ERR - " followed by that step's
			// problems text.
			msg.append("\n").append(stepStatus.getStepName()).append(": ").append(stepStatus.isSucceed() ? "OK" : "ERR - " + stepStatus.getProblemsString());
		}
		return new SuperpackImportResult(success, msg.toString());
	}

}
