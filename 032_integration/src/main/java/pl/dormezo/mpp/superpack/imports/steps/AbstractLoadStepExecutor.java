/*
 * Runs the pack steps that load a data file through an importer. The step's file is resolved
 * inside the pack and must exist, otherwise the whole import stops. The file is then imported into
 * each profile from getProfiles, one after another, each time with a fresh importer from the
 * service provider. The importer hands its final ImportStatus to a callback, and every ERROR entry
 * in it is turned into a one-line problem. Subclasses supply only the step class, the pack step
 * kind and the file name.
 */
package pl.dormezo.mpp.superpack.imports.steps;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.PackSteps;
import pl.dormezo.mpp.superpack.imports.MassImporter;
import pl.dormezo.mpp.superpack.imports.ServiceProvider;
import pl.dormezo.mpp.superpack.imports.SuperpackFile;
import pl.dormezo.mpp.superpack.imports.exceptions.PackImportOnSystemErrorException;

/**
 * Loads a data file of the pack with the importer the service provider gives for the step, into
 * each profile the step names (by default the current profile). Entries the importer reports as
 * errors become the step's problems.
 */
public abstract class AbstractLoadStepExecutor<T> extends AbstractSuperpackStepExecutor<T> {

    protected AbstractLoadStepExecutor(ServiceProvider serviceProvider, ProgressListener progressListener,
                                       IntegerProgressListener detailProgressListener) {
        super(serviceProvider, progressListener, detailProgressListener);
    }

    /**
     * Tells the service provider which kind of importer to create for the file.
     */
    protected abstract PackSteps getPackStep();

    protected abstract String getFile(T step);

    /**
     * The default is the current profile only. A subclass may override this to load the same file
     * into several profiles.
     */
    protected List<String> getProfiles(T step) {
        return Collections.singletonList(serviceProvider.getCurrentProfileCode());
    }

    @Override
    protected List<String> execute(T step, SuperpackFile superpackFile) throws PackImportOnSystemErrorException {
        // The existence check runs once, before any profile is loaded. A missing file therefore
        // stops the import before anything has been imported.
        Path file = superpackFile.getDataFile(getFile(step));
        if (!Files.isRegularFile(file)) {
            throw new PackImportOnSystemErrorException("the superpack has no file " + getFile(step));
        }
        List<String> problems = new ArrayList<>();
        // Problems from every profile are collected in profile order. Errors in one profile do not
        // keep the next profile from being loaded.
        for (String profileCode : getProfiles(step)) {
            problems.addAll(load(file, profileCode));
        }
        return problems;
    }

    private List<String> load(Path file, String profileCode) {
        // Acts as a holder that the importer's result handler fills in while run() executes.
        AtomicReference<ImportStatus> result = new AtomicReference<>();
        MassImporter importer = serviceProvider.createImporter(getPackStep(), file, profileCode, result::set);
        importer.setProgressListener(progressListener);
        if (importer.isDetailProgressActive()) {
            importer.setDetailProgressListener(detailProgressListener);
        }
        importer.run();
        List<String> problems = new ArrayList<>();
        ImportStatus status = result.get();
        // If run() returns without the handler having been called, that is reported as one problem
        // instead of being read as success.
        if (status == null) {
            problems.add("import of " + file.getFileName() + " did not finish");
            return problems;
        }
        for (ImportStatus.FileImportStatus fileStatus : status.getFilesStatus()) {
            // Only ERROR entries become problems. Warnings, skips and done entries are dropped
            // here.
            if (fileStatus.getStatus() == ImportStatus.FileImportStatus.Status.ERROR) {
                problems.add(describe(fileStatus));
            }
        }
        return problems;
    }

    private static String describe(ImportStatus.FileImportStatus status) {
        // Builds "file code: fault", leaving out the parts that are null. For example, "f.xlsx F1:
        // bad header", or "f.xlsx" alone. A null filename prints as "null".
        StringBuilder text = new StringBuilder(String.valueOf(status.getFilename()));
        if (status.getCode() != null) {
            text.append(' ').append(status.getCode());
        }
        if (status.getFaultInfo() != null) {
            text.append(": ").append(status.getFaultInfo());
        }
        return text.toString();
    }
}
