/*
 * Parses a workbook stream into an ExtractedParameter in one pass over the definition sheet. Rows
 * before the levels header become property/value pairs keyed by their first cell, and every row
 * after the header is a level row. The properties fill a ParameterDto, and the level rows become
 * its input and output levels. The matrix sheet is then checked and read against those levels'
 * codes, so levels must be parsed first. Profile, region, version and tags are passed on as
 * written, unresolved. Layout errors raise IllegalArgumentException, while stream read errors
 * surface as IOException.
 */
package pl.dormezo.mpp.imports.parameter.excel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.imports.ExcelUtils;
import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;

/**
 * Reads a parameter workbook (the layout of ParameterWorkbook): the definition of the parameter,
 * the place it belongs to, its tag names and its matrix rows. A workbook in another layout fails
 * with IllegalArgumentException.
 */
@Component
public class ParameterExcelDataExtractor {

    public ExtractedParameter extract(InputStream stream) throws IOException {
        // The workbook is closed on every exit, including the exceptions thrown below.
        try (XSSFWorkbook workbook = new XSSFWorkbook(stream)) {
            Sheet definition = workbook.getSheet(ParameterWorkbook.DEFINITION_SHEET);
            if (definition == null) {
                throw new IllegalArgumentException("no sheet " + ParameterWorkbook.DEFINITION_SHEET);
            }
            DataFormatter formatter = new DataFormatter();
            Map<String, String> properties = new HashMap<>();
            List<Row> levelRows = new ArrayList<>();
            boolean inLevels = false;
            // A small state machine: once the header row is seen, every later row, blank ones
            // included, is collected as a level row; before it, rows with a blank first cell, such
            // as the empty separator row, are ignored.
            for (Row row : definition) {
                // Each row is read into as many values as there are level columns; property rows
                // use only the first two.
                String[] values = ExcelUtils.extractAndFormatCellValues(ParameterWorkbook.LEVEL_COLUMNS.size(), row, formatter);
                if (inLevels) {
                    levelRows.add(row);
                } else if (ParameterWorkbook.LEVEL_COLUMNS.get(0).equals(values[0].trim())) {
                    inLevels = true;
                } else if (!values[0].trim().isEmpty()) {
                    // The key is trimmed and a blank value is stored as null. A repeated property
                    // row overwrites the earlier one.
                    properties.put(values[0].trim(), StringUtils.trimToNull(values[1]));
                }
            }
            String code = properties.get(ParameterWorkbook.CODE);
            // The code is the only property that must be present; every other one may be missing.
            if (code == null) {
                throw new IllegalArgumentException("no parameter code in sheet " + ParameterWorkbook.DEFINITION_SHEET);
            }
            ParameterDto parameter = new ParameterDto(code);
            parameter.setDescription(properties.get(ParameterWorkbook.DESCRIPTION));
            parameter.setLabel(properties.get(ParameterWorkbook.NAME));
            // parseBoolean yields true only for "true" in any case; "yes", "1", a blank or a
            // missing value all give false.
            parameter.setMatchRequired(Boolean.parseBoolean(properties.get(ParameterWorkbook.MATCH_REQUIRED)));
            parameter.setSort(properties.get(ParameterWorkbook.SORT));
            parameter.setExternalDataSource(properties.get(ParameterWorkbook.EXTERNAL_DATA_SOURCE));
            parameter.setMasterName(properties.get(ParameterWorkbook.MASTER));
            parameter.setDictionary(Boolean.parseBoolean(properties.get(ParameterWorkbook.DICTIONARY)));
            // Levels come before the matrix because the matrix header is checked against their
            // codes.
            readLevels(parameter, levelRows, formatter);
            // A workbook without a matrix sheet gives no rows, and the parameter is imported with
            // an empty matrix.
            List<String[]> rows = readMatrix(workbook.getSheet(ParameterWorkbook.MATRIX_SHEET), parameter, formatter);
            return new ExtractedParameter(parameter, properties.get(ParameterWorkbook.PROFILE), properties.get(ParameterWorkbook.REGION),
                    properties.get(ParameterWorkbook.VERSION), split(properties.get(ParameterWorkbook.TAGS)), rows);
        }
    }

    /**
     * Each level's index is its position among levels of the same kind, so rows IN, OUT, IN give
     * input indexes 0 and 1 and output index 0; the order of rows in the sheet fixes the level
     * order.
     */
    private void readLevels(ParameterDto parameter, List<Row> rows, DataFormatter formatter) {
        List<InputLevelDto> inputs = new ArrayList<>();
        List<OutputLevelDto> outputs = new ArrayList<>();
        for (Row row : rows) {
            String[] values = ExcelUtils.extractAndFormatCellValues(ParameterWorkbook.LEVEL_COLUMNS.size(), row, formatter);
            String kind = values[0].trim();
            if (ParameterWorkbook.INPUT.equals(kind)) {
                InputLevelDto level = new InputLevelDto();
                level.setCode(values[1].trim());
                level.setLabel(StringUtils.trimToNull(values[2]));
                // Code and type are trimmed but not nulled, so a blank cell gives an empty string;
                // label, source and matcher become null when blank.
                level.setType(values[3].trim());
                level.setIndex(inputs.size());
                level.setSource(StringUtils.trimToNull(values[4]));
                level.setMatcher(StringUtils.trimToNull(values[5]));
                // Input levels read the matcher and union columns, output levels the external and
                // array columns; each kind ignores the other's columns.
                level.setReverseMatcher(Boolean.parseBoolean(values[6].trim()));
                level.setUnion(Boolean.parseBoolean(values[7].trim()));
                inputs.add(level);
            } else if (ParameterWorkbook.OUTPUT.equals(kind)) {
                OutputLevelDto level = new OutputLevelDto();
                level.setCode(values[1].trim());
                level.setLabel(StringUtils.trimToNull(values[2]));
                level.setType(values[3].trim());
                level.setIndex(outputs.size());
                level.setExternal(Boolean.parseBoolean(values[8].trim()));
                level.setArray(Boolean.parseBoolean(values[9].trim()));
                outputs.add(level);
            } else if (!kind.isEmpty()) {
                throw new IllegalArgumentException("unknown level kind " + kind + ", expected "
                        + ParameterWorkbook.INPUT + " or " + ParameterWorkbook.OUTPUT);
            }
        }
        parameter.setInputLevels(inputs);
        parameter.setOutputLevels(outputs);
    }

    private List<String[]> readMatrix(Sheet matrix, ParameterDto parameter, DataFormatter formatter) {
        if (matrix == null) {
            return Collections.emptyList();
        }
        List<String> levelCodes = ParameterWorkbook.levelCodes(parameter);
        List<String[]> rows = new ArrayList<>();
        for (Row row : matrix) {
            // The sheet's first present row is the header; it must equal the level codes exactly
            // and in order, with no trimming applied here.
            if (row.getRowNum() == matrix.getFirstRowNum()) {
                String[] header = ExcelUtils.extractAndFormatCellValues(levelCodes.size(), row, formatter);
                if (!Arrays.asList(header).equals(levelCodes)) {
                    throw new IllegalArgumentException("matrix header " + Arrays.toString(header) + " does not match levels " + levelCodes);
                }
                continue;
            }
            // Each data row is read into exactly as many values as there are levels, in header
            // order.
            rows.add(ExcelUtils.extractAndFormatCellValues(levelCodes.size(), row, formatter));
        }
        return rows;
    }

    private static List<String> split(String text) {
        if (StringUtils.isBlank(text)) {
            return Collections.emptyList();
        }
        // Splits on a comma and trims, so "a, b,,c " gives [a, b, c]; this also accepts the ", "
        // list separator.
        return Arrays.stream(text.split(",")).map(String::trim).filter(value -> !value.isEmpty()).collect(Collectors.toList());
    }

    /**
     * What a parameter workbook holds.
     */
    @Getter
    public static class ExtractedParameter {

        private final ParameterDto parameter;
        /**
         * Profile, region and version are kept as written in the workbook and may be null; the
         * importing facade resolves them.
         */
        private final String profileCode;
        private final String regionCode;
        private final String versionNumber;
        private final List<String> tags;
        /**
         * One array per matrix data row, its values in level-code order.
         */
        private final List<String[]> rows;

        public ExtractedParameter(ParameterDto parameter, String profileCode, String regionCode, String versionNumber,
                                  List<String> tags, List<String[]> rows) {
            this.parameter = parameter;
            this.profileCode = profileCode;
            this.regionCode = regionCode;
            this.versionNumber = versionNumber;
            this.tags = tags;
            this.rows = rows;
        }
    }
}
