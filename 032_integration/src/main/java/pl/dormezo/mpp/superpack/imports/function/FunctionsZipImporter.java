/*
 * Imports a zip of functions into one profile. The zip's workbooks are checked for the functions
 * header before anything else is done. The function deserializer then turns the zip's entries into
 * functions keyed by the file they came from, using the profile's regions and the user's active
 * versions. The facade imports them all at once. Each result is traced back to its file by
 * function code and recorded as one file status, while the progress listener, if one is set, is
 * told about each file.
 */
package pl.dormezo.mpp.superpack.imports.function;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipFile;

import org.apache.commons.io.FilenameUtils;

import pl.dormezo.mpp.imports.AbstractImporter;
import pl.dormezo.mpp.imports.AbstractMassImporter;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ImportResultHandler;
import pl.dormezo.mpp.imports.ImportStatus.FileImportStatus;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.imports.function.FunctionImportFacade;
import pl.dormezo.mpp.imports.function.FunctionImportResult;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.ImportTagUtils;
import pl.dormezo.mpp.superpack.imports.MassImporter;

/**
 * Imports the functions of a functions zip (a functions workbook with script files, or script
 * files alone) into a profile, reporting one status per function.
 */
public class FunctionsZipImporter extends AbstractMassImporter implements MassImporter {

    /**
     * Lower-case suffix of the functions workbook. It is used both to accept zip entries and to
     * decide which entries the header check applies to.
     */
    private static final String WORKBOOK_SUFFIX = ".xlsx";

    /**
     * Profile the functions are imported into. It is also the profile whose regions and active
     * versions the deserializer resolves against.
     */
    private final String profileCode;
    private final RegionService regionService;
    private final FunctionImportFacade functionImportFacade;
    private final ImportTagUtils importTagUtils;
    /**
     * Optional and set after construction. When it is null, per-function progress is simply not
     * reported.
     */
    private ProgressListener progressListener;

    public FunctionsZipImporter(String uploadedFilename, String profileCode, RegionService regionService,
                                FunctionImportFacade functionImportFacade, ImportTagUtils importTagUtils, ImportResultHandler handler) {
        // The uploaded filename is later opened directly as a ZipFile, so it must be a path on the
        // local file system, not just a display name.
        super(uploadedFilename, handler, AbstractImporter.ValidationLevel.GLOBAL);
        this.profileCode = profileCode;
        this.regionService = regionService;
        this.functionImportFacade = functionImportFacade;
        this.importTagUtils = importTagUtils;
    }

    @Override
    protected Set<String> getCorrectSuffixes(Set<String> additionalSuffixes) {
        // Copies the caller's set before adding to it, so the set passed in is left unchanged.
        Set<String> suffixes = new HashSet<>(additionalSuffixes);
        suffixes.add(WORKBOOK_SUFFIX);
        suffixes.add(".groovy");
        suffixes.add(".js");
        suffixes.add(".py");
        return suffixes;
    }

    @Override
    protected boolean isIncorrectFileFormat(InputStream stream, String filename) {
        // Only entries ending in ".xlsx", in any letter case, are checked; script entries are
        // never flagged here. The validator answers true when the header does not match or the
        // workbook cannot be read, and it records a failed validation status on its own. That true
        // is passed straight on as "incorrect".
        return filename.toLowerCase().endsWith(WORKBOOK_SUFFIX)
                && new FunctionFileFormatValidator().isValidFormat(stream, filename, importStatus);
    }

    @Override
    protected void processZipFile() throws IOException {
        try (ZipFile zipFile = new ZipFile(uploadedFilename)) {
            // Maps each zip entry name to the function read from it. Problems found while reading
            // go into importStatus, not into the returned map.
            Map<String, FunctionDto> functions = new FunctionDeserializer(
                    regionService.getAllRegionsForProfile(profileCode), regionService.getUserActiveVersions(profileCode), importTagUtils)
                    .deserialize(zipFile, importStatus);
            // Inverts the map so that a facade result, which carries only a function code, can be
            // traced back to its file. If two files produce the same code, only one of the two
            // file names is kept.
            Map<String, String> fileByCode = new HashMap<>();
            functions.forEach((file, function) -> fileByCode.put(function.getCode(), file));
            for (FunctionImportResult result : functionImportFacade.importFunctions(new ArrayList<>(functions.values()), profileCode)) {
                importStatus.incrementHowManyExecuted();
                // A code that has no entry in the map gives a null name, because
                // FilenameUtils.getName returns null for null input.
                String file = FilenameUtils.getName(fileByCode.get(result.getFunctionCode()));
                if (progressListener != null) {
                    // The total passed here is the number of deserialized functions, not the
                    // number of zip entries. For example, 3 functions give nextFile(name, 3) three
                    // times.
                    progressListener.nextFile(file, functions.size());
                }
                importStatus.addFileStatus(toStatus(file, result));
            }
        }
    }

    /**
     * Maps OK, SKIP and WARNING to the matching file status. Any other value, including null,
     * becomes a failed import carrying the result's message.
     */
    private static FileImportStatus toStatus(String file, FunctionImportResult result) {
        if (result.getImportStatus() == GeneralImportStatus.OK) {
            return FileImportStatus.createDoneImport(file, result.getFunctionCode());
        }
        if (result.getImportStatus() == GeneralImportStatus.SKIP) {
            return FileImportStatus.createSkipped(file, result.getFunctionCode(), result.getMessage());
        }
        if (result.getImportStatus() == GeneralImportStatus.WARNING) {
            return FileImportStatus.createWarningImport(file, result.getFunctionCode(), result.getMessage());
        }
        return FileImportStatus.createFailedImport(file, result.getFunctionCode(), result.getMessage());
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public boolean isDetailProgressActive() {
        // Because this returns false, AbstractLoadStepExecutor never hands this importer its
        // detail listener.
        return false;
    }

    @Override
    public void setDetailProgressListener(IntegerProgressListener progressListener) {
        // progress within a file is not reported
    }

    @Override
    public boolean showFinishResults() {
        return true;
    }

    @Override
    public String getObjectHeader() {
        return "function.import.result.position";
    }
}
