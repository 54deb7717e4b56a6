/*
 * Builds the definition and matrix sheets of one parameter in a streaming workbook and writes it
 * to a stream. Calls go in order: init stores the parameter and stream, and addConfiguration
 * writes the definition sheet. addHeader creates the matrix sheet with one header cell per level
 * code, addParameterEntries appends rows once per batch, and finish writes and closes everything.
 * Sheet names, property names and level columns come from ParameterWorkbook, the same constants
 * the import reads, so the two stay in step.
 */
package pl.dormezo.mpp.exports;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import pl.dormezo.mpp.imports.parameter.excel.ParameterWorkbook;
import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterEntryDto;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;

/**
 * Writes a parameter as a workbook a parameter import reads: its definition on one sheet and its
 * matrix on another. Entries are added in batches as they are read.
 */
public class ExcelParameterExporter extends AbstractExcelExporter {

    private ParameterDto parameter;
    private OutputStream out;
    private Sheet matrix;
    /**
     * Next free row of the matrix sheet; the header takes row 0.
     */
    private int matrixRow;
    /**
     * Number of level codes, set by addHeader; entries are cut to this many cells, so addHeader
     * must run before any entries are added.
     */
    private int levels;

    public void init(ParameterDto parameter, OutputStream out) {
        this.parameter = parameter;
        this.out = out;
    }

    public void addConfiguration() {
        Sheet sheet = workBook.createSheet(ParameterWorkbook.DEFINITION_SHEET);
        initColumnsWidth(ParameterWorkbook.LEVEL_COLUMNS.size(), sheet);
        // Property rows go one per row from row 0; property returns the next free index.
        int rowIndex = 0;
        rowIndex = property(sheet, rowIndex, ParameterWorkbook.CODE, parameter.getCode());
        rowIndex = property(sheet, rowIndex, ParameterWorkbook.DESCRIPTION, parameter.getDescription());
        rowIndex = property(sheet, rowIndex, ParameterWorkbook.NAME, parameter.getLabel());
        // Boolean flags are written as the text true or false.
        rowIndex = property(sheet, rowIndex, ParameterWorkbook.MATCH_REQUIRED, String.valueOf(parameter.isMatchRequired()));
        rowIndex = property(sheet, rowIndex, ParameterWorkbook.SORT, parameter.getSort());
        rowIndex = property(sheet, rowIndex, ParameterWorkbook.PROFILE,
                parameter.getRegion() != null ? parameter.getRegion().getProfileCode() : null);
        rowIndex = property(sheet, rowIndex, ParameterWorkbook.REGION, parameter.getRegionCode());
        rowIndex = property(sheet, rowIndex, ParameterWorkbook.VERSION, parameter.getRegionVersionNumber());
        rowIndex = property(sheet, rowIndex, ParameterWorkbook.TAGS, parameter.getCategories() == null ? null
                : parameter.getCategories().stream().map(CategoryDto::getName).collect(Collectors.joining(ParameterWorkbook.LIST_SEPARATOR)));
        rowIndex = property(sheet, rowIndex, ParameterWorkbook.EXTERNAL_DATA_SOURCE, parameter.getExternalDataSource());
        rowIndex = property(sheet, rowIndex, ParameterWorkbook.MASTER, parameter.getMasterName());
        rowIndex = property(sheet, rowIndex, ParameterWorkbook.DICTIONARY, String.valueOf(parameter.isDictionary()));
        // The twelve property rows fill rows 0 to 11; this skips row 12, so the level table header
        // lands on row 13 with one blank row above it.
        rowIndex++;
        Row header = sheet.createRow(rowIndex++);
        for (int i = 0; i < ParameterWorkbook.LEVEL_COLUMNS.size(); i++) {
            createHeaderCell(i, ParameterWorkbook.LEVEL_COLUMNS.get(i), header);
        }
        // Input levels come before output levels, and a missing list writes no rows. Input rows
        // fill columns 0 to 7: kind, code, label, type, then source, matcher, reverse matcher and
        // union.
        for (InputLevelDto level : nullSafe(parameter.getInputLevels())) {
            Row row = sheet.createRow(rowIndex++);
            writeLevel(row, ParameterWorkbook.INPUT, level.getCode(), level.getLabel(), level.getType());
            createDataCell(4, level.getSource(), row);
            createDataCell(5, level.getMatcher(), row);
            createDataCell(6, String.valueOf(level.isReverseMatcher()), row);
            createDataCell(7, String.valueOf(level.isUnion()), row);
        }
        // Output rows share columns 0 to 3 and then use columns 8 and 9 for external and array,
        // leaving the input-only columns 4 to 7 empty.
        for (OutputLevelDto level : nullSafe(parameter.getOutputLevels())) {
            Row row = sheet.createRow(rowIndex++);
            writeLevel(row, ParameterWorkbook.OUTPUT, level.getCode(), level.getLabel(), level.getType());
            createDataCell(8, String.valueOf(level.isExternal()), row);
            createDataCell(9, String.valueOf(level.isArray()), row);
        }
    }

    public void addHeader() {
        matrix = workBook.createSheet(ParameterWorkbook.MATRIX_SHEET);
        // Level codes are taken the same way the import takes them, so header cells and entry
        // values line up column by column.
        List<String> codes = ParameterWorkbook.levelCodes(parameter);
        levels = codes.size();
        initColumnsWidth(levels, matrix);
        Row header = matrix.createRow(matrixRow++);
        for (int i = 0; i < codes.size(); i++) {
            createHeaderCell(i, codes.get(i), header);
        }
    }

    public void addParameterEntries(List<ParameterEntryDto> entries) {
        for (ParameterEntryDto entry : entries) {
            // Cancel is checked before each entry, so a cancelled export stops inside the current
            // batch and later batches add no rows.
            if (isCancelled()) {
                return;
            }
            Row row = matrix.createRow(matrixRow++);
            String[] values = entry.getRow();
            // Cells are written up to the shorter of the level count and the row's values, e.g. 3
            // levels and a 5-value row give 3 cells; a null row still takes a row index and stays
            // empty.
            for (int i = 0; i < levels && values != null && i < values.length; i++) {
                createDataCell(i, values[i], row);
            }
        }
    }

    /**
     * Writes the workbook to the stream given to init, closes both and deletes the workbook's temporary files.
     */
    public void finish() {
        try (OutputStream stream = out; Closeable book = workBook; Closeable temporaryFiles = workBook::dispose) {
            workBook.write(stream);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot write the parameter workbook", e);
        }
    }

    /**
     * Writes the name in header style in column 0 and its value in column 1 of the given row, and
     * returns the index of the row after it.
     */
    private int property(Sheet sheet, int rowIndex, String name, String value) {
        Row row = sheet.createRow(rowIndex);
        createHeaderCell(0, name, row);
        createDataCell(1, value, row);
        return rowIndex + 1;
    }

    private void writeLevel(Row row, String kind, String code, String label, String type) {
        createDataCell(0, kind, row);
        createDataCell(1, code, row);
        createDataCell(2, label, row);
        createDataCell(3, type, row);
    }

    private static <T> List<T> nullSafe(List<T> list) {
        // Lets the level loops treat a missing list as an empty one.
        return list == null ? Collections.emptyList() : list;
    }
}
