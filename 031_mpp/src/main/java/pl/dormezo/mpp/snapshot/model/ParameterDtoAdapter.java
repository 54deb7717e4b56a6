package pl.dormezo.mpp.snapshot.model;

import java.nio.file.Path;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;

/**
 * Places a parameter in a snapshot: its definition in "{code}.def" and its matrix in
 * "{code}.csv", side by side in the directory of its region version (or the global directory).
 */
public class ParameterDtoAdapter {

    public static final String DEFINITION_EXTENSION = ".def";
    public static final String MATRIX_EXTENSION = ".csv";

    private final ParameterDto parameter;

    public ParameterDtoAdapter(ParameterDto parameter) {
        this.parameter = parameter;
    }

    public ParameterDto getParameter() {
        return parameter;
    }

    public Path getDefinitionPath(Path directory) {
        return directory.resolve(parameter.getCode() + DEFINITION_EXTENSION);
    }

    public Path getMatrixPath(Path directory) {
        return directory.resolve(parameter.getCode() + MATRIX_EXTENSION);
    }
}
