/*
 * Passes each uploaded domain XML file to the domain definition importer for one profile and
 * records the outcome as file statuses on the inherited importStatus. Each file counts as one
 * position on the overall progress listener; no progress within a file is reported. The global
 * validation level and the .xml suffix are handed to the base class.
 */
package pl.dormezo.mpp.superpack.imports;

import java.io.InputStream;
import java.util.Collections;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;

import pl.dormezo.hyperon.common.ImportException;
import pl.dormezo.mpp.imports.AbstractImporter;
import pl.dormezo.mpp.imports.AbstractMassImporter;
import pl.dormezo.mpp.imports.ImportResult;
import pl.dormezo.mpp.imports.ImportResultHandler;
import pl.dormezo.mpp.imports.ImportStatus.FileImportStatus;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.imports.ValidationMessage;
import pl.dormezo.mpp.imports.domain.DomainDefinitionImporter;
import pl.dormezo.mpp.imports.domain.DomainImportContext;
import pl.dormezo.mpp.imports.domain.DomainImportResult;
import pl.dormezo.mpp.imports.domain.ImportConfiguration;
import pl.dormezo.mpp.imports.domain.xml.DomainXMLUtils;
import pl.dormezo.mpp.service.IntegerProgressListener;

/**
 * Imports a domain definition file (XML) into a profile; types the file does not hold are kept.
 * Each imported type, or each validation problem, gets a status.
 */
public class DomainFileImporter extends AbstractMassImporter implements MassImporter {

    private final String profileCode;
    private final DomainDefinitionImporter importer;
    private ProgressListener progressListener;

    public DomainFileImporter(String uploadedFilename, String profileCode, DomainDefinitionImporter importer, ImportResultHandler handler) {
        super(uploadedFilename, handler, AbstractImporter.ValidationLevel.GLOBAL);
        this.profileCode = profileCode;
        this.importer = importer;
    }

    @Override
    protected Set<String> getCorrectSuffixes(Set<String> additionalSuffixes) {
        // Ignores the additional suffixes and returns .xml alone.
        return Collections.singleton(".xml");
    }

    @Override
    protected void importAction(InputStream stream, String fileName) {
        // Statuses name the file without its folder path; for example, dir/domain.xml gives
        // domain.xml.
        String name = FilenameUtils.getName(fileName);
        if (progressListener != null) {
            // The listener is optional; each file counts as a single position.
            progressListener.nextFile(name, 1);
        }
        try {
            ImportResult result = importer.importDomain(DomainImportContext.of(DomainXMLUtils.getDomain(stream),
                    new ImportConfiguration(false, true, profileCode).setSimpleXml(true)));
            // The cast expects the domain importer to return a DomainImportResult.
            DomainImportResult domainResult = (DomainImportResult) result;
            if (domainResult.getDomainImportStatus() != null) {
                importStatus.addAll(domainResult.getDomainImportStatus().getFilesStatus());
            }
            if (domainResult.getValidationResult() != null) {
                for (ValidationMessage message : domainResult.getValidationResult().getValidationErrorMessages()) {
                    // Each validation message becomes its own failed-validation status, carrying
                    // that message's path.
                    importStatus.addFileStatus(FileImportStatus.createFailedValidation(name, message.getPath(), message.getMessage()));
                }
            }
            // A generic failed-import status is added only when no validation result explains the
            // error, so a validation failure is not reported twice.
            if (domainResult.isError() && domainResult.getValidationResult() == null) {
                importStatus.addFileStatus(FileImportStatus.createFailedImport(name, profileCode, domainResult.getMessage()));
            }
        } catch (ImportException e) {
            // An import exception is recorded as a failed import of this file for the profile
            // instead of being thrown.
            importStatus.addFileStatus(FileImportStatus.createFailedImport(name, profileCode, e.getMessage()));
        }
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public boolean isDetailProgressActive() {
        // False, consistent with the detail listener being ignored below.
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
        // A message key, not display text.
        return "domain.import.result.position";
    }
}
