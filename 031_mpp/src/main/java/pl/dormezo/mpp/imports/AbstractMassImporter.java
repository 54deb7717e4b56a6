package pl.dormezo.mpp.imports;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.exception.rights.MissingRightsException;

/**
 * Imports an uploaded file, or every file of an uploaded zip, in two phases: validation of the
 * format of each file, then import. Files of a zip whose names do not end in one of the correct
 * suffixes are left out. The outcome of each file (or of each entry a subclass reports) goes into
 * importStatus; when the import ends the status is marked finished and handed to the handler.
 */
public abstract class AbstractMassImporter extends AbstractImporter implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(AbstractMassImporter.class);
    private static final String ZIP_SUFFIX = ".zip";

    private final List<String> validEntries = new ArrayList<>();

    protected AbstractMassImporter(String uploadedFilename, ImportResultHandler handler, ValidationLevel validationLevel) {
        super(uploadedFilename, handler, validationLevel);
    }

    /**
     * Runs the whole import; an unexpected failure is recorded as a failed import of the uploaded
     * file.
     */
    @Override
    public void run() {
        try {
            if (isZip(uploadedFilename)) {
                if (validatedZip()) {
                    processZipFile();
                    postProcessZipFile();
                }
            } else if (validatedFile()) {
                importData(uploadedFilename);
            }
        } catch (Exception e) {
            log.error("import of {} failed", uploadedFilename, e);
            importStatus.addFileStatus(ImportStatus.FileImportStatus.createFailedImport(
                    FilenameUtils.getName(uploadedFilename), null, e.getMessage()));
        } finally {
            finish();
        }
    }

    /**
     * Validates the files of the zip. Returns whether the import may go on: with GLOBAL validation
     * only when every file is valid, with FILE validation when at least one is.
     */
    protected boolean validatedZip() throws IOException {
        validEntries.clear();
        Set<String> suffixes = lowerCase(getCorrectSuffixes(getAdditionalSuffixes()));
        try (ZipFile zipFile = new ZipFile(uploadedFilename)) {
            List<ZipEntry> entries = getImportableEntries(zipFile, suffixes);
            importStatus.setHowManyToExecute(entries.size());
            boolean allValid = true;
            int activeFile = 0;
            for (ZipEntry entry : entries) {
                if (importStatus.isInterrupted()) {
                    return false;
                }
                updateStatusDuringValidation(++activeFile, entries.size(), entry.getName());
                try (InputStream stream = zipFile.getInputStream(entry)) {
                    if (isIncorrectFileFormat(stream, entry.getName())) {
                        allValid = false;
                    } else {
                        validEntries.add(entry.getName());
                    }
                }
            }
            return validationLevel == ValidationLevel.GLOBAL ? allValid : !validEntries.isEmpty();
        }
    }

    private boolean validatedFile() throws IOException {
        importStatus.setHowManyToExecute(1);
        updateStatusDuringValidation(1, 1, uploadedFilename);
        try (InputStream stream = Files.newInputStream(Paths.get(uploadedFilename))) {
            return !isIncorrectFileFormat(stream, uploadedFilename);
        }
    }

    /**
     * Imports the files of the zip that passed validation, in the order they are in the zip.
     */
    protected void processZipFile() throws IOException, MissingRightsException {
        try (ZipFile zipFile = new ZipFile(uploadedFilename)) {
            int processed = 0;
            for (String name : validEntries) {
                if (importStatus.isInterrupted()) {
                    return;
                }
                ZipEntry entry = zipFile.getEntry(name);
                updateImportStatus(name, validEntries.size());
                importDataFromZipEntry(zipFile, entry, name);
                importStatus.incrementHowManyExecuted();
                log.debug("imported {} ({} of {})", name, ++processed, validEntries.size());
            }
        }
    }

    /**
     * Runs after all the files of a zip were processed.
     */
    protected void postProcessZipFile() throws IOException, MissingRightsException {
        // nothing more to do by default
    }

    protected void importDataFromZipEntry(ZipFile zipFile, ZipEntry entry, String fileNameWithPath) throws IOException, MissingRightsException {
        try (InputStream stream = zipFile.getInputStream(entry)) {
            importActionZipEntry(stream, fileNameWithPath);
        }
    }

    /**
     * Imports the uploaded file when it is not a zip.
     */
    protected void importData(String filename) throws IOException, MissingRightsException {
        updateImportStatus(filename, 1);
        try (InputStream stream = Files.newInputStream(Paths.get(filename))) {
            importAction(stream, filename);
        }
        importStatus.incrementHowManyExecuted();
    }

    /**
     * Imports one file of a zip; by default the same way as a single uploaded file.
     */
    protected void importActionZipEntry(InputStream stream, String fileName) throws IOException, MissingRightsException {
        importAction(stream, fileName);
    }

    /**
     * Imports one file. Importers that read files in their own way override importData and
     * processZipFile instead.
     */
    protected void importAction(InputStream stream, String fileName) throws IOException, MissingRightsException {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " does not import single files");
    }

    /**
     * Whether the file fails validation; a failing importer records the reason in importStatus.
     */
    protected boolean isIncorrectFileFormat(InputStream stream, String filename) {
        return incorrectFileFormat(stream, filename);
    }

    protected boolean incorrectFileFormat(InputStream stream, String filename) {
        return false;
    }

    protected void updateImportStatus(String fileName, int totalCount) {
        updateStatus(fileName, totalCount);
    }

    protected void updateStatus(String fileName, int count) {
        // no progress shown by default
    }

    protected void updateStatusDuringValidation(int activeFile, int howManyEntries, String filename) {
        // no progress shown by default
    }

    /**
     * Suffixes of the files of a zip that are imported.
     */
    protected Set<String> getCorrectSuffixes(Set<String> additionalSuffixes) {
        Set<String> suffixes = new HashSet<>();
        suffixes.add(".xlsx");
        suffixes.addAll(additionalSuffixes);
        return suffixes;
    }

    protected Set<String> getAdditionalSuffixes() {
        return Collections.emptySet();
    }

    private List<ZipEntry> getImportableEntries(ZipFile zipFile, Set<String> suffixes) {
        List<ZipEntry> entries = new ArrayList<>();
        Enumeration<? extends ZipEntry> all = zipFile.entries();
        while (all.hasMoreElements()) {
            ZipEntry entry = all.nextElement();
            String name = entry.getName().toLowerCase(Locale.ROOT);
            if (!entry.isDirectory() && suffixes.stream().anyMatch(name::endsWith)) {
                entries.add(entry);
            }
        }
        return entries;
    }

    private static Set<String> lowerCase(Set<String> suffixes) {
        Set<String> result = new HashSet<>();
        suffixes.forEach(suffix -> result.add(suffix.toLowerCase(Locale.ROOT)));
        return result;
    }

    private static boolean isZip(String filename) {
        return filename != null && filename.toLowerCase(Locale.ROOT).endsWith(ZIP_SUFFIX);
    }
}
