/*
 * Imports one sandbox definition file into the profile given at construction, through the
 * inherited mass-import flow. The whole stream is read as UTF-8 text and parsed with
 * `DefinitionParser`, and `SandboxImporter` prepares actions against the profile. The actions are
 * saved only when there are any, and exactly one file status is recorded, either success or
 * failure.
 */
package pl.dormezo.mpp.superpack.imports;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

import pl.dormezo.hyperon.persistence.config.DefinitionParser;
import pl.dormezo.mpp.imports.AbstractImporter;
import pl.dormezo.mpp.imports.AbstractMassImporter;
import pl.dormezo.mpp.imports.ImportResultHandler;
import pl.dormezo.mpp.imports.ImportStatus.FileImportStatus;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.mp.service.sxtd.importer.SandboxImportActions;
import pl.dormezo.mpp.mp.service.sxtd.importer.SandboxImporter;
import pl.dormezo.mpp.service.IntegerProgressListener;

/**
 * Imports a context (sandbox) definition file, as the superpack export prints it, into a profile.
 */
public class SandboxFileImporter extends AbstractMassImporter implements MassImporter {

    private final String profileCode;
    private final SandboxImporter importer;
    private ProgressListener progressListener;

    public SandboxFileImporter(String uploadedFilename, String profileCode, SandboxImporter importer, ImportResultHandler handler) {
        super(uploadedFilename, handler, AbstractImporter.ValidationLevel.GLOBAL);
        this.profileCode = profileCode;
        this.importer = importer;
    }

    @Override
    protected void importAction(InputStream stream, String fileName) throws IOException {
        // Directories are dropped from the name, which is used both for progress and for the
        // status entry.
        String name = FilenameUtils.getName(fileName);
        if (progressListener != null) {
            // A total of 1, because the whole file is treated as a single unit of progress.
            progressListener.nextFile(name, 1);
        }
        try {
            // The whole file is held in memory as one string before parsing. An `IOException`
            // while reading it is not caught here and leaves the method.
            SandboxImportActions actions = importer.prepare(new DefinitionParser(IOUtils.toString(stream, StandardCharsets.UTF_8)).parse(),
                    profileCode);
            // With nothing to save, the file still counts as imported successfully.
            if (actions.hasActions()) {
                importer.save(actions);
            }
            importStatus.addFileStatus(new FileImportStatus(name, profileCode, true, FileImportStatus.Phase.IMPORT));
        } catch (RuntimeException e) {
            importStatus.addFileStatus(FileImportStatus.createFailedImport(name, profileCode, e.getMessage()));
        }
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public boolean isDetailProgressActive() {
        // False, since no detail listener is used; the matching setter ignores what it is given.
        return false;
    }

    @Override
    public void setDetailProgressListener(IntegerProgressListener progressListener) {
        // progress within the file is not reported
    }

    @Override
    public boolean showFinishResults() {
        return true;
    }

    @Override
    public String getObjectHeader() {
        return "sandbox.import.result.position";
    }
}
