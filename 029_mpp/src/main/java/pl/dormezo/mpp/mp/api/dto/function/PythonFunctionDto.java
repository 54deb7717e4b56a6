package pl.dormezo.mpp.mp.api.dto.function;

/**
 * The implementation of a function written in Python.
 */
public class PythonFunctionDto extends FunctionImplDto {

    private static final long serialVersionUID = 1L;

    public static final String TYPE = "PYTHON";

    public PythonFunctionDto() {
    }

    /**
     * @param name the code of the function
     */
    public PythonFunctionDto(String name) {
        setName(name);
    }
}
