package pl.dormezo.mpp.imports.parameter.excel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;

/**
 * The layout of a parameter workbook, shared by its export and import. The definition sheet holds
 * one "property, value" row per property, an empty row, then a levels table; the matrix sheet
 * holds a header row of level codes (input levels, then output levels) and one row per entry.
 */
public final class ParameterWorkbook {

    public static final String DEFINITION_SHEET = "definition";
    public static final String MATRIX_SHEET = "matrix";

    public static final String CODE = "code";
    public static final String DESCRIPTION = "description";
    public static final String NAME = "name";
    public static final String MATCH_REQUIRED = "match required";
    public static final String SORT = "sort";
    public static final String PROFILE = "profile";
    public static final String REGION = "region";
    public static final String VERSION = "version";
    public static final String TAGS = "tags";
    public static final String EXTERNAL_DATA_SOURCE = "external data source";
    public static final String MASTER = "master";
    public static final String DICTIONARY = "dictionary";

    public static final String INPUT = "IN";
    public static final String OUTPUT = "OUT";
    public static final List<String> LEVEL_COLUMNS = Collections.unmodifiableList(Arrays.asList(
            "level", "code", "label", "type", "source", "matcher", "reverse matcher", "union", "external", "array"));

    public static final String LIST_SEPARATOR = ", ";

    private ParameterWorkbook() {
    }

    /**
     * The codes of the parameter's levels in matrix order: input levels, then output levels.
     */
    public static List<String> levelCodes(ParameterDto parameter) {
        List<String> codes = new ArrayList<>();
        if (parameter.getInputLevels() != null) {
            for (InputLevelDto level : parameter.getInputLevels()) {
                codes.add(level.getCode());
            }
        }
        if (parameter.getOutputLevels() != null) {
            for (OutputLevelDto level : parameter.getOutputLevels()) {
                codes.add(level.getCode());
            }
        }
        return codes;
    }
}
