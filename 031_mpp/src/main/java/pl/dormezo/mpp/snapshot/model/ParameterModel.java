package pl.dormezo.mpp.snapshot.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A parameter's definition as a snapshot holds it (written as TOML): code, description, name
 * (label), match-required flag, sort, tag names, where its values come from (its own matrix, an
 * external data source or, for an alias, its master) and its levels. The matrix is kept in a file
 * of its own.
 */
@Data
@NoArgsConstructor
public class ParameterModel {

    private String code;

    private String description;

    private String label;

    private boolean matchRequired;

    private String sort;

    private String externalDataSource;

    private String masterName;

    private boolean dictionary;

    private List<String> categories = new ArrayList<>();

    private List<InputLevelModel> inputLevels = new ArrayList<>();

    private List<OutputLevelModel> outputLevels = new ArrayList<>();

    /**
     * An input (condition) level.
     */
    @Data
    @NoArgsConstructor
    public static class InputLevelModel {

        private String code;

        private String label;

        private String type;

        private String source;

        private String matcher;

        private boolean reverseMatcher;

        private boolean union;
    }

    /**
     * An output (value) level.
     */
    @Data
    @NoArgsConstructor
    public static class OutputLevelModel {

        private String code;

        private String label;

        private String type;

        private boolean external;

        private boolean array;
    }
}
