package pl.dormezo.mpp.snapshot.model;

import java.nio.file.Path;
import java.util.regex.Pattern;

import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;

/**
 * Places a function in a snapshot: each dot of its code is a directory level and the last part is
 * the file, named by the function's language, e.g. "tariff.motor.base" written as Groovy goes to
 * "tariff/motor/base.groovy". The patterns read the code's last part back from a file name.
 */
public class FunctionDtoAdapter {

    public static final String GROOVY_EXTENSION = "groovy";
    public static final String RHINO_EXTENSION = "js";
    public static final String PYTHON_EXTENSION = "py";
    public static final Pattern GROOVY_FILE_PATTERN = Pattern.compile("^(.+)\\." + GROOVY_EXTENSION + "$");
    public static final Pattern RHINO_FILE_PATTERN = Pattern.compile("^(.+)\\." + RHINO_EXTENSION + "$");
    public static final Pattern PYTHON_FILE_PATTERN = Pattern.compile("^(.+)\\." + PYTHON_EXTENSION + "$");

    private static final String CODE_SEPARATOR = ".";

    private final FunctionDto function;

    public FunctionDtoAdapter(FunctionDto function) {
        this.function = function;
    }

    public FunctionDto getFunction() {
        return function;
    }

    public Path getPath(Path root) {
        String[] parts = function.getCode().split(Pattern.quote(CODE_SEPARATOR));
        Path path = root;
        for (int i = 0; i < parts.length - 1; i++) {
            path = path.resolve(parts[i]);
        }
        return path.resolve(parts[parts.length - 1] + "." + getExtension());
    }

    private String getExtension() {
        switch (FunctionType.of(function.getType())) {
            case GROOVY:
                return GROOVY_EXTENSION;
            case PYTHON:
                return PYTHON_EXTENSION;
            default:
                return RHINO_EXTENSION;
        }
    }
}
