/*
 * Keeps one FileImportStatus for each processed entry and works out every count from that list on
 * each call, so no total is stored separately and each matches the entries added so far. An
 * importer adds entries, advances howManyExecuted towards howManyToExecute, reads interrupted and
 * sets finished. Meanwhile a reader on another thread takes counts or a copy of the list. Every
 * public method locks the instance, and FileImportStatus itself has no locking.
 */
package pl.dormezo.mpp.imports;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Progress and outcome of a mass import: one FileImportStatus for each file, row or element
 * processed, the number of entries executed so far, and the flags an importer reads to stop
 * (interrupted) or that it sets at the end (finished). Shared between the importing thread and the
 * one that shows progress, so its methods are synchronized.
 */
public class ImportStatus {

    /**
     * Entries stay in the order they were added, and one path may be added more than once; each
     * addition counts on its own in every total.
     */
    private final List<FileImportStatus> filesStatus = new ArrayList<>();
    /**
     * These progress counters are set and advanced by the importer; nothing here ties them to the
     * size of filesStatus, so the executed count can differ from getTotalCount.
     */
    private int howManyToExecute;
    private int howManyExecuted;
    private boolean interrupted;
    private boolean finished;

    public synchronized void addFileStatus(FileImportStatus fileStatus) {
        filesStatus.add(fileStatus);
    }

    public synchronized void addAll(Collection<FileImportStatus> statuses) {
        if (statuses != null) {
            filesStatus.addAll(statuses);
        }
    }

    public synchronized List<FileImportStatus> getFilesStatus() {
        // The copy is taken under the lock and wrapped read-only, so a reader can iterate it while
        // the importing thread keeps adding; later additions do not appear in it.
        return Collections.unmodifiableList(new ArrayList<>(filesStatus));
    }

    public synchronized int getTotalCount() {
        return filesStatus.size();
    }

    public synchronized int getSucceededCount() {
        // This counts the succeed flag, not the status. createSkipped and createWarningImport set
        // succeed to true, so one done import, one skipped entry and one failed import give 2.
        return (int) filesStatus.stream().filter(FileImportStatus::isSucceed).count();
    }

    public synchronized int getSkippedCount() {
        return countWithStatus(FileImportStatus.Status.SKIP);
    }

    public synchronized int getWarningsCount() {
        return countWithStatus(FileImportStatus.Status.WARNING);
    }

    public synchronized int getErrorsCount() {
        return countWithStatus(FileImportStatus.Status.ERROR);
    }

    /**
     * Entries that passed validation: those with no error in the validation phase.
     */
    public synchronized int getWithPositiveValidation() {
        // Every entry is kept except a validation-phase error, so import-phase errors still count
        // as validated: one failed validation, one failed import and one done import give 2.
        return (int) filesStatus.stream()
                .filter(status -> status.getPhase() != FileImportStatus.Phase.VALIDATION
                        || status.getStatus() != FileImportStatus.Status.ERROR)
                .count();
    }

    public synchronized boolean hasErrors() {
        // This calls the synchronized getErrorsCount while already holding the lock; Java monitors
        // are reentrant, so it does not block.
        return getErrorsCount() > 0;
    }

    /**
     * This method is not synchronized itself; it is only called from the synchronized count
     * methods, which already hold this instance's lock.
     */
    private int countWithStatus(FileImportStatus.Status status) {
        return (int) filesStatus.stream().filter(fileStatus -> fileStatus.getStatus() == status).count();
    }

    public synchronized int getHowManyToExecute() {
        return howManyToExecute;
    }

    public synchronized void setHowManyToExecute(int howManyToExecute) {
        this.howManyToExecute = howManyToExecute;
    }

    public synchronized int getHowManyExecuted() {
        return howManyExecuted;
    }

    public synchronized void incrementHowManyExecuted() {
        howManyExecuted++;
    }

    public synchronized boolean isInterrupted() {
        return interrupted;
    }

    /**
     * The flag is only stored here; setting it stops nothing unless the importing code reads it.
     */
    public synchronized void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    public synchronized boolean isFinished() {
        return finished;
    }

    public synchronized void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public synchronized String toString() {
        return "ImportStatus{total=" + filesStatus.size() + ", errors=" + getErrorsCount()
                + ", executed=" + howManyExecuted + "/" + howManyToExecute
                + ", interrupted=" + interrupted + ", finished=" + finished + '}';
    }

    /**
     * Outcome of one imported file, row or element. code names the entry within the file (an
     * element code or a sheet row); faultInfo explains a failure, skip or warning.
     */
    public static class FileImportStatus {

        public enum Phase {
            VALIDATION,
            IMPORT
        }

        /**
         * INFO marks a plain success. SKIP and WARNING entries are built with succeed true, so
         * status and the succeed flag are independent, and each count uses one or the other.
         */
        public enum Status {
            INFO,
            SKIP,
            WARNING,
            ERROR
        }

        private final String filename;
        private final String code;
        private final boolean succeed;
        private final Phase phase;
        private final Status status;
        private String faultInfo;

        /**
         * An entry that was processed: succeeded or not, with no further information.
         */
        public FileImportStatus(String filename, String code, boolean succeed, Phase phase) {
            // A failed entry becomes ERROR and a successful one becomes INFO; faultInfo is left
            // null.
            this(filename, code, null, succeed, phase, succeed ? Status.INFO : Status.ERROR);
        }

        /**
         * An entry that failed with the given reason.
         */
        public FileImportStatus(String filename, String code, String faultInfo, Phase phase) {
            this(filename, code, faultInfo, false, phase, Status.ERROR);
        }

        /**
         * A status of a whole file, with no entry code.
         */
        public FileImportStatus(String filename, String faultInfo, boolean succeed, Phase phase, Status status) {
            this(filename, null, faultInfo, succeed, phase, status);
        }

        public FileImportStatus(String filename, String code, String faultInfo, boolean succeed, Phase phase, Status status) {
            this.filename = filename;
            this.code = code;
            this.faultInfo = faultInfo;
            this.succeed = succeed;
            this.phase = phase;
            this.status = status;
        }

        public static FileImportStatus createDoneImport(String filename, String code) {
            return new FileImportStatus(filename, code, null, true, Phase.IMPORT, Status.INFO);
        }

        public static FileImportStatus createFailedImport(String filename, String code, String faultInfo) {
            return new FileImportStatus(filename, code, faultInfo, false, Phase.IMPORT, Status.ERROR);
        }

        /**
         * A skip counts as succeeded, so it is included both in getSucceededCount and in
         * getSkippedCount.
         */
        public static FileImportStatus createSkipped(String filename, String code, String faultInfo) {
            return new FileImportStatus(filename, code, faultInfo, true, Phase.IMPORT, Status.SKIP);
        }

        public static FileImportStatus createWarningImport(String filename, String code, String faultInfo) {
            return new FileImportStatus(filename, code, faultInfo, true, Phase.IMPORT, Status.WARNING);
        }

        public static FileImportStatus createFailedValidation(String filename, String code, String faultInfo) {
            return new FileImportStatus(filename, code, faultInfo, false, Phase.VALIDATION, Status.ERROR);
        }

        public FileImportStatus withFaultInfo(String faultInfo) {
            // This changes this same instance and returns it, so it can be chained on a factory
            // result before the entry is added.
            this.faultInfo = faultInfo;
            return this;
        }

        public String getFilename() {
            return filename;
        }

        public String getCode() {
            return code;
        }

        public boolean isSucceed() {
            return succeed;
        }

        public Phase getPhase() {
            return phase;
        }

        public Status getStatus() {
            return status;
        }

        public String getFaultInfo() {
            return faultInfo;
        }

        @Override
        public String toString() {
            return "FileImportStatus{filename='" + filename + "', code='" + code + "', succeed=" + succeed
                    + ", phase=" + phase + ", status=" + status + ", faultInfo='" + faultInfo + "'}";
        }
    }
}
