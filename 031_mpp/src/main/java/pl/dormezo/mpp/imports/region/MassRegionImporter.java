/*
 * Imports regions, their versions and version schedules from uploaded spreadsheets. Rows from
 * RegionExcelReader go to RegionService, and one FileImportStatus is recorded per row. The
 * inherited import flow calls importAction or importActionZipEntry for each file, and both start
 * the reader with a new MassRegionProcessor. That processor checks profile rights, saves each row
 * and turns reader errors into failure statuses. The same reader serves every file, so region and
 * version ids it remembers from one file stay resolvable for rows in later files. Progress is sent
 * to an optional ProgressListener.
 */
package pl.dormezo.mpp.imports.region;

import static pl.dormezo.mpp.imports.ImportStatus.FileImportStatus.Phase.VALIDATION;
import static pl.dormezo.mpp.imports.ImportStatus.FileImportStatus.Status.ERROR;
import static pl.dormezo.mpp.utils.Messages.message;

import java.io.IOException;
import java.io.InputStream;
import java.util.OptionalInt;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.exception.rights.MissingProfileRightsException;
import pl.dormezo.mpp.imports.AbstractImporter;
import pl.dormezo.mpp.imports.AbstractMassImporter;
import pl.dormezo.mpp.imports.ImportResultHandler;
import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.ImportStatus.FileImportStatus;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto;
import pl.dormezo.hyperon.common.security.AccessByProfileService;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.MassImporter;
import pl.dormezo.mpp.utils.Messages;

public class MassRegionImporter extends AbstractMassImporter implements MassImporter {

    private static final Logger log = LoggerFactory.getLogger(MassRegionImporter.class);
    /**
     * Fixed log text for every error logged here; the logged exception carries the details.
     */
    private static final String ERROR_MSG_PREFIX = "region imports";

    /**
     * Set after construction, if at all; both status-update methods skip reporting while it is
     * null.
     */
    private ProgressListener progressListener;
    private final RegionService regionService;
    private final AccessByProfileService accessService;
    private final RegionExcelReader reader;
    /**
     * Both override flags are forwarded unchanged to RegionService, to importRegion and
     * importRegionVersion respectively, which decide their effect.
     */
    private final boolean overrideRegions;
    private final boolean overrideVersions;

    public MassRegionImporter(Configuration configuration, RegionService regionService,
                              AccessByProfileService accessService) {
        super(configuration.getUploadedFilename(), configuration.getHandler(), AbstractImporter.ValidationLevel.GLOBAL);
        reader = configuration.getReader();
        overrideRegions = configuration.isOverrideRegions();
        overrideVersions = configuration.isOverrideVersions();
        this.regionService = regionService;
        this.accessService = accessService;
    }

    /**
     * Immutable holder; instances come only from the two static factories because the constructor
     * is private.
     */
    public static class Configuration {

        private final String uploadedFilename;
        private final RegionExcelReader reader;
        private final ImportResultHandler handler;
        private final boolean overrideRegions;
        private final boolean overrideVersions;

        public static Configuration createConfiguration(String uploadedFilename,
                                                        RegionExcelReader reader,
                                                        ImportResultHandler handler,
                                                        boolean overrideRegions,
                                                        boolean overrideVersions) {
            return new Configuration(uploadedFilename, reader, handler, overrideRegions, overrideVersions);
        }

        /**
         * Shortcut for a configuration with both override flags set to true.
         */
        public static Configuration createOverrideConfiguration(String uploadedFilename,
                                                                RegionExcelReader reader,
                                                                ImportResultHandler handler) {
            return createConfiguration(uploadedFilename, reader, handler, true, true);
        }

        public String getUploadedFilename() {
            return uploadedFilename;
        }

        public RegionExcelReader getReader() {
            return reader;
        }

        public ImportResultHandler getHandler() {
            return handler;
        }

        public boolean isOverrideRegions() {
            return overrideRegions;
        }

        public boolean isOverrideVersions() {
            return overrideVersions;
        }

        private Configuration(String uploadedFilename, RegionExcelReader reader,
                              ImportResultHandler handler, boolean overrideRegions, boolean overrideVersions) {
            this.uploadedFilename = uploadedFilename;
            this.reader = reader;
            this.handler = handler;
            this.overrideRegions = overrideRegions;
            this.overrideVersions = overrideVersions;
        }
    }

    /**
     * Zip entries and plain files take the same path.
     */
    @Override
    protected void importActionZipEntry(InputStream stream, String fileName) throws IOException,
            MissingProfileRightsException {
        importData(stream, fileName);
    }

    @Override
    protected void importAction(InputStream stream, String fileName) throws IOException, MissingProfileRightsException {
        importData(stream, fileName);
    }

    private void importData(InputStream stream, String fileName) throws IOException, MissingProfileRightsException {
        // Once the import is interrupted, later files are not even opened as workbooks.
        if (!importStatus.isInterrupted()) {
            // A new processor per file binds the file name that every status from this file
            // carries, while the reader and the ids it stores are shared across files.
            reader.loadData(stream, new MassRegionProcessor(fileName));
        }
    }

    private class MassRegionProcessor implements RegionExcelProcessor {

        private String fileName;

        public MassRegionProcessor(String fileName) {
            this.fileName = fileName;
        }

        /**
         * The user must hold import and write rights for the region's profile before anything is
         * saved. MissingProfileRightsException is the one exception the reader rethrows instead of
         * reporting, so it ends the load of the current file; other exceptions from importRegion
         * become an EXCEPTION failure for the row.
         */
        @Override
        public int processRegionAndGetId(RegionDto regionDto, String xlsSheetName, int xlsRowNumber)
                throws MissingProfileRightsException {

            if (!accessService.containsImportAndWriteRights(regionDto.getProfileCode())) {
                throw new MissingProfileRightsException(regionDto.getProfileCode(),
                        MissingProfileRightsException.ProfileRight.WRITE);
            }

            int regionId = regionService.importRegion(regionDto, overrideRegions);

            // Statuses carry the base file name without directories and a row id built from the
            // sheet name and the one-based row number, e.g. 'Sheet1 - 2'.
            importStatus.addFileStatus(new ImportStatus.FileImportStatus(FilenameUtils.getName(fileName), getRowId(xlsSheetName, xlsRowNumber),
                    true, FileImportStatus.Phase.IMPORT));

            return regionId;
        }

        @Override
        public OptionalInt processVersionAndGetId(RegionVersionDto versionDto, String xlsSheetName, int xlsRowNumber) {
            // No rights check here. A null id becomes an empty OptionalInt, so the reader records
            // no key and schedule rows for that version later fail as MISSING_VERSION, while this
            // row is still marked successful.
            Integer versionId = regionService.importRegionVersion(versionDto, overrideVersions);

            importStatus.addFileStatus(new FileImportStatus(FilenameUtils.getName(fileName), getRowId(xlsSheetName, xlsRowNumber),
                    true, FileImportStatus.Phase.IMPORT));

            return (versionId == null) ? OptionalInt.empty() : OptionalInt.of(versionId);
        }

        @Override
        public void processSchedule(RegionVersionScheduleDto scheduleDto, String xlsSheetName, int xlsRowNumber) {
            // The schedule already holds the version id the reader looked up.
            regionService.saveSchedule(scheduleDto);

            importStatus.addFileStatus(new ImportStatus.FileImportStatus(FilenameUtils.getName(fileName), getRowId(xlsSheetName, xlsRowNumber),
                    true, FileImportStatus.Phase.IMPORT));
        }

        @Override
        public void onFailure(String xlsSheetName, int xlsRowNumber, RegionExcelReader.RegionReaderErrorType errorType,
                              Exception exc) {
            // Maps each reader error to a failed IMPORT status for the row. Only EXCEPTION and
            // INCORRECT_SCHEDULE_DATE come with an exception and are logged; the two missing cases
            // get null and use message texts filled with the row number.
            String rowId = getRowId(xlsSheetName, xlsRowNumber), baseFileName = FilenameUtils.getName(fileName);

            switch (errorType) {
                case EXCEPTION:
                    log.error(ERROR_MSG_PREFIX, exc);
                    importStatus.addFileStatus(new FileImportStatus(baseFileName, rowId,
                            exc.getMessage(), FileImportStatus.Phase.IMPORT));
                    break;
                case MISSING_REGION:
                    importStatus.addFileStatus(new FileImportStatus(baseFileName, rowId,
                            message("region.import.noRegionError", xlsRowNumber), FileImportStatus.Phase.IMPORT));
                    break;
                case MISSING_VERSION:
                    importStatus.addFileStatus(new FileImportStatus(baseFileName, rowId,
                            message("region.import.noRegionVersionError", xlsRowNumber), FileImportStatus.Phase.IMPORT));
                    break;
                case INCORRECT_SCHEDULE_DATE:
                    log.error(ERROR_MSG_PREFIX, exc);
                    importStatus.addFileStatus(new FileImportStatus(baseFileName, rowId,
                            message("region.import.incorrectDate", xlsRowNumber), FileImportStatus.Phase.IMPORT));
                    break;
                // Reached only by an enum constant not listed above; all four current constants
                // are handled.
                default:
                    throw new UnsupportedOperationException("Support for error type " + errorType + " has not been implemented");
            }
        }

        @Override
        public boolean isInterrupted() {
            return importStatus.isInterrupted();
        }

        private String getRowId(String sheetName, int rowNo) {
            return sheetName + " - " + rowNo;
        }
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Only per-file progress is reported, so the detail listener is ignored.
     */
    @Override
    public boolean isDetailProgressActive() {
        return false;
    }

    @Override
    public void setDetailProgressListener(IntegerProgressListener progressListener) {
        //no-op
    }

    @Override
    public boolean showFinishResults() {
        return true;
    }

    /**
     * Returns a message key, not resolved text.
     */
    @Override
    public String getObjectHeader() {
        return "region.import.result.position";
    }

    @Override
    protected boolean incorrectFileFormat(InputStream stream, String filename) {
        RegionExcelValidator validator = new RegionExcelValidator();

        try (InputStream xlsInputStream = stream) {
            if (!validator.isFileCorrect(xlsInputStream)) {
                importStatus.addFileStatus(new FileImportStatus(FilenameUtils.getName(filename), message("import.incorrectFileFormat"),
                        false, VALIDATION, ERROR));
                return true;
            }
            return false;
        } catch (IOException e) {
            log.error(ERROR_MSG_PREFIX, e);
            importStatus.addFileStatus(new FileImportStatus(FilenameUtils.getName(filename), Messages.message("import.fileError"),
                    false, VALIDATION, ERROR));
        }

        // Reached only after an IOException.
        return true;
    }

    @Override
    protected void updateStatus(String name, int count) {
        if (progressListener != null) {
            progressListener.nextFile(name, count);
        }
    }

    @Override
    protected void updateStatusDuringValidation(int activeFile, int howManyEntries, String filename) {
        if (progressListener != null) {
            progressListener.nextFile(message("import.validationStatus", FilenameUtils.getName(filename), activeFile, howManyEntries));
        }
    }
}
