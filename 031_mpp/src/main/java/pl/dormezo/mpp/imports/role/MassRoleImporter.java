/*
 * Loads roles, rights and the links between them from a three-sheet workbook, sheet by sheet in
 * that order, through the role and right services. incorrectFileFormat rejects a workbook with too
 * few sheets by adding a failed-validation status. importAction then runs every sheet through
 * importRows, which skips the header, reads two text cells per row and records one status per row
 * in the shared importStatus. A row that throws is logged and recorded as failed without stopping
 * later rows. Any sheet stops early once importStatus reports an interruption.
 */
package pl.dormezo.mpp.imports.role;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Iterator;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.common.security.SystemRightService;
import pl.dormezo.hyperon.common.security.SystemRoleManagementService;
import pl.dormezo.hyperon.common.security.dto.SystemRightDto;
import pl.dormezo.hyperon.common.security.dto.SystemRole;
import pl.dormezo.mpp.imports.AbstractImporter;
import pl.dormezo.mpp.imports.AbstractMassImporter;
import pl.dormezo.mpp.imports.ExcelUtils;
import pl.dormezo.mpp.imports.ImportResultHandler;
import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.ImportStatus.FileImportStatus;

/**
 * Imports roles and rights from the roles workbook: the roles sheet (code, description), the
 * rights sheet (code, description), then the sheet of the rights of each role (role code, right
 * code). Every row gets a status; a row that fails does not stop the others.
 */
public class MassRoleImporter extends AbstractMassImporter {

    private static final Logger log = LoggerFactory.getLogger(MassRoleImporter.class);
    /**
     * Sheet positions are zero-based indexes into the workbook; ROLES_RIGHTS_SHEET, the highest,
     * is also the bound used by the format check.
     */
    private static final int ROLES_SHEET = 0;
    private static final int RIGHTS_SHEET = 1;
    private static final int ROLES_RIGHTS_SHEET = 2;

    private final SystemRoleManagementService rolesService;
    private final SystemRightService rightService;
    /**
     * One formatter is shared by all sheets so every cell is turned into the text it shows,
     * whatever its cell type.
     */
    private final DataFormatter formatter = new DataFormatter();

    public MassRoleImporter(String uploadedFilename, SystemRoleManagementService rolesService, SystemRightService rightService,
                            ImportResultHandler handler) {
        super(uploadedFilename, handler, AbstractImporter.ValidationLevel.GLOBAL);
        this.rolesService = rolesService;
        this.rightService = rightService;
    }

    public ImportStatus getImportStatus() {
        return importStatus;
    }

    /**
     * Imports the uploaded workbook and hands the status to the handler.
     */
    public void processUploadedFile() {
        run();
    }

    @Override
    protected boolean incorrectFileFormat(InputStream stream, String filename) {
        try (XSSFWorkbook workbook = new XSSFWorkbook(stream)) {
            // More sheets than the highest index means at least three, so all three getSheetAt
            // calls will find a sheet; for example two sheets fail and four pass, with the extra
            // sheet ignored.
            if (workbook.getNumberOfSheets() > ROLES_RIGHTS_SHEET) {
                return false;
            }
        } catch (IOException | RuntimeException e) {
            // A workbook that cannot be opened is only logged and then falls through to the same
            // failed-validation status, so the method reports an incorrect file rather than
            // throwing.
            log.error("cannot read roles workbook {}", filename, e);
        }
        // The status carries no row id because it concerns the whole file, not one row.
        importStatus.addFileStatus(FileImportStatus.createFailedValidation(FilenameUtils.getName(filename), null,
                "incorrect roles workbook: a roles, a rights and a roles' rights sheet expected"));
        return true;
    }

    @Override
    protected void importAction(InputStream stream, String fileName) throws IOException {
        String name = FilenameUtils.getName(fileName);
        try (XSSFWorkbook workbook = new XSSFWorkbook(stream)) {
            importRows(workbook.getSheetAt(ROLES_SHEET), name, values -> {
                SystemRole role = new SystemRole();
                role.setCode(values[0]);
                role.setDescription(values[1]);
                // Each role gets the time its own row was imported as its creation date.
                role.setCreateDate(new Date());
                rolesService.importRole(role);
            });
            importRows(workbook.getSheetAt(RIGHTS_SHEET), name, values -> {
                SystemRightDto right = new SystemRightDto();
                right.setCode(values[0]);
                right.setDescription(values[1]);
                right.setCreateDate(new Date());
                rightService.importRight(right);
            });
            // On this sheet the first column is the role code and the second the right code.
            importRows(workbook.getSheetAt(ROLES_RIGHTS_SHEET), name, values -> rolesService.importRoleRight(values[0], values[1]));
        }
    }

    private void importRows(Sheet sheet, String fileName, RowImport rowImport) {
        // The first row the iterator returns is taken as the header and skipped; an empty sheet
        // yields nothing and imports nothing.
        Iterator<Row> rows = sheet.iterator();
        if (rows.hasNext()) {
            rows.next();
        }
        // Interruption is checked before each row, so rows already imported stay imported when the
        // import is stopped.
        while (rows.hasNext() && !importStatus.isInterrupted()) {
            Row row = rows.next();
            String[] values = ExcelUtils.extractAndFormatCellValues(2, row, formatter);
            // Rows with a blank first column are passed over without any status, so blank rows
            // inside or after the data raise no errors.
            if (StringUtils.isBlank(values[0])) {
                continue;
            }
            // The id names the sheet and the 1-based row number; for example zero-based row 4 on a
            // sheet named roles gives "roles - 5".
            String rowId = sheet.getSheetName() + " - " + (row.getRowNum() + 1);
            try {
                rowImport.importRow(values);
                importStatus.addFileStatus(new FileImportStatus(fileName, rowId, true, FileImportStatus.Phase.IMPORT));
            } catch (RuntimeException e) {
                log.error("roles import", e);
                importStatus.addFileStatus(new FileImportStatus(fileName, rowId, e.getMessage(), FileImportStatus.Phase.IMPORT));
            }
        }
    }

    @FunctionalInterface
    private interface RowImport {
        void importRow(String[] values);
    }
}
