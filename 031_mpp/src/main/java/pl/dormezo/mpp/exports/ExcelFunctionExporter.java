/*
 * Builds a functions sheet in a streaming workbook and writes it to a caller's stream.
 * initWithStyleAndHeader must run first: it stores the stream, creates the sheet and writes the
 * header row. Each addFunctionAsNewRow then takes the next row index, and finish writes the
 * workbook, closes the stream and the workbook, and disposes the temporary files. scriptFileName
 * is shared with the processor that writes the bodies, so the file column and the file actually
 * written come from the same rule.
 */
package pl.dormezo.mpp.exports;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;

/**
 * Writes functions as a sheet, one row a function: code, language, profile, region, version,
 * tags, description, arguments ("name type, ...") and the name of the file holding its body. The
 * bodies go to files of their own beside the workbook.
 */
public class ExcelFunctionExporter extends AbstractExcelExporter {

    public static final String SHEET_NAME = "functions";
    /**
     * Header texts in column order; addFunctionAsNewRow fills cells 0 to 8 in this same order, so
     * a column added here needs a matching cell there.
     */
    public static final List<String> COLUMNS = Collections.unmodifiableList(Arrays.asList(
            "code", "type", "profile", "region", "version", "tags", "description", "arguments", "file"));
    public static final String LIST_SEPARATOR = ", ";

    private OutputStream out;
    private Sheet sheet;
    /**
     * Next free row of the sheet; it starts at 0, so the header takes row 0 and the first function
     * goes on row 1.
     */
    private int rowIndex;

    public void initWithStyleAndHeader(OutputStream out) {
        this.out = out;
        this.sheet = workBook.createSheet(SHEET_NAME);
        initColumnsWidth(COLUMNS.size(), sheet);
        Row header = sheet.createRow(rowIndex++);
        for (int i = 0; i < COLUMNS.size(); i++) {
            createHeaderCell(i, COLUMNS.get(i), header);
        }
    }

    public void addFunctionAsNewRow(FunctionDto function) {
        Row row = sheet.createRow(rowIndex++);
        int column = 0;
        createDataCell(column++, function.getCode(), row);
        // Written as the name of the FunctionType the stored type maps to, not the raw stored
        // value.
        createDataCell(column++, FunctionType.of(function.getType()).name(), row);
        // Profile column: the profile code of the function's region, left empty when the function
        // has no region.
        createDataCell(column++, function.getRegion() != null ? function.getRegion().getProfileCode() : null, row);
        createDataCell(column++, function.getRegionCode(), row);
        createDataCell(column++, function.getRegionVersionNumber(), row);
        // Tag names joined with LIST_SEPARATOR, e.g. tags a and b give "a, b"; a missing
        // categories list leaves the cell empty.
        createDataCell(column++, function.getCategories() == null ? null
                : function.getCategories().stream().map(CategoryDto::getName).collect(Collectors.joining(LIST_SEPARATOR)), row);
        createDataCell(column++, function.getDescription(), row);
        createDataCell(column++, arguments(function), row);
        createDataCell(column, scriptFileName(function), row);
    }

    /**
     * Writes the workbook to the stream given at the start, closes both and deletes the workbook's temporary files.
     */
    public void finish() {
        // Resources close in reverse order: the workbook's temporary files are disposed first,
        // then the workbook is closed, then the stream, each even when writing fails.
        try (OutputStream stream = out; Closeable book = workBook; Closeable temporaryFiles = workBook::dispose) {
            // With no stream given nothing is written, but the workbook is still closed and
            // disposed.
            if (stream != null) {
                workBook.write(stream);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("cannot write the functions workbook", e);
        }
    }

    /**
     * The file a function's body is written to: its code and the extension of its language.
     */
    public static String scriptFileName(FunctionDto function) {
        // Groovy gets .groovy, Python gets .py, and every other type falls to .js; e.g. a Python
        // function with code calc gives calc.py.
        switch (FunctionType.of(function.getType())) {
            case GROOVY:
                return function.getCode() + ".groovy";
            case PYTHON:
                return function.getCode() + ".py";
            default:
                return function.getCode() + ".js";
        }
    }

    private static String arguments(FunctionDto function) {
        // No implementation or no argument list gives an empty cell rather than an empty string.
        if (function.getImpl() == null || function.getImpl().getArguments() == null) {
            return null;
        }
        return function.getImpl().getArguments().stream()
                .map(ExcelFunctionExporter::argument)
                .collect(Collectors.joining(LIST_SEPARATOR));
    }

    private static String argument(FunctionFormalArgumentDto argument) {
        // An argument is its name and type name joined by a space, e.g. x of type Integer gives "x
        // Integer"; without a type name it is just "x".
        return argument.getTypeName() == null ? argument.getName() : argument.getName() + " " + argument.getTypeName();
    }
}
